package com.ez.report.generation.common;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Provides common configuration parameters for preparing and  building 
 * a report
 *
 */
public abstract class GenericCommonReportBuilder {

	protected Map<String, Object> inputs;
	protected static final String INPUT_RESOURCES_PARAM_KEY = "inputResources";

    /* parameters to be passed to report and sub reports */
    protected Map parameters = new HashMap();

	public void dispose(){
		
	}
	
	public abstract IStatus execute(IProgressMonitor monitor);

	
	public void setInputs(Map<String, Object> inputs) {
		// Copies the map, so later changes by the caller do not reach the builder; a null argument
		// throws.
		this.inputs = new HashMap<String, Object>(inputs);
	}
	
	
	/**
	 * set to <code>null</code> all data kept in builder<br>
	 * in order to allow GC to do its job
	 */
    public void cleanMemory(){       
        // Null checks make repeated calls harmless; afterwards both parameters and inputs are
        // null.
        if (parameters != null){
            parameters.clear();
            parameters = null;
        }
        if (inputs != null){
        	inputs.clear();
        	inputs = null;
        }
    }
}
