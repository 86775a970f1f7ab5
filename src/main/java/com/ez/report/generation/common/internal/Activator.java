package com.ez.report.generation.common.internal;

/**
 * The bundle's own class; its class loader loads the default scriptlet.
 */
public class Activator {
}
