/*
 * Holds the cell texts, anchors and hyperlinks of one row of a test report, set through
 * constructors and setters and read back by getters. The getters for elementFromGroup, the left
 * and right value expressions, the fourth field and the right column name pass the stored text
 * through Utils.getEscapeTextFor, while the other getters return it as stored. The hyperlink and
 * color-condition lists start null and are created on the first add. A nested subreport data
 * source and its report name can be attached to the row.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Object for a row of the test report.
 */
public class Object4TestReport {
    private String leftExpresion;
    private String middleExpresion;
    private String rightExpresion;
    private String elementFromGroup;
    private String parentElement;
    private String leftValueExpresion;                      
    private String rightValueExpresion;   
    private String hyperlink = null;                        // used to create a hyperlink for the row
    private String titleAnchor = null;                      // anchor name in case of a hyperlink
    /**
     * Tri-state: null when never set, otherwise the Boolean passed to setLeftHyperlink.
     */
    private Boolean leftHyperlink = null;
    
    //----------------------------------------------------------------------------------------------
    // The list of hyperlinks
    //----------------------------------------------------------------------------------------------
    private List<String> hyperlinks = null;
    
    //----------------------------------------------------------------------------------------------
    // The list of color conditions of the row's cells
    //----------------------------------------------------------------------------------------------
    private List<String> colorConditions = null;
    
    

    public Object4TestReport(){
    };
    
    /**
     * Constructors set only the expressions they take; every other field stays null.
     */
    public Object4TestReport(String leftExp, String rightExp) {
        leftExpresion       = leftExp;
        rightExpresion      = rightExp;
    };
    
    public Object4TestReport(String leftExp, String middleExp, String rightExp) {
        this.leftExpresion   = leftExp;
        this.middleExpresion = middleExp;
        this.rightExpresion  = rightExp; 
    };
    
    public Object4TestReport(String leftExp, String middleExp, String rightExp, String elemGroup) {
        this.leftExpresion   = leftExp;
        this.middleExpresion = middleExp;
        this.rightExpresion  = rightExp;
        this.elementFromGroup = elemGroup;
    };
    
    public String getLeftExpresion() {
        return leftExpresion;
    }

    public String getMiddleExpresion() {
        return middleExpresion;
    }

    public String getRightExpresion() {
        return rightExpresion;
    }
    public String getElementFromGroup() {
        // Escaping happens on read, so the field keeps the raw text and the escape runs each time
        // this getter is called.
        return Utils.getEscapeTextFor(elementFromGroup);
    }
    /**
     * Returns the same unescaped value as getParentElement.
     */
    public String getParentElementFromGroup() {
        return parentElement;
    }
    public void setParentElement(String parentEl) {
        parentElement = parentEl;
    }

    public String getLeftValueExpresion() {
        return Utils.getEscapeTextFor(leftValueExpresion);
    }
    public String getRightValueExpresion() {
        return Utils.getEscapeTextFor(rightValueExpresion);
    }
    public void setLeftValueExpresion(String leftExpressionValue) {
        leftValueExpresion = leftExpressionValue; 
    }
    public void setRightValueExpresion(String rightExpressionValue) {
        rightValueExpresion = rightExpressionValue; 
    }
    public String getParentElement() {
        return parentElement;
    }
    public void setLeftExpresion(String leftExp) {
        leftExpresion = leftExp;
    }
    public void setMiddleExpresion(String middleExp) {
        middleExpresion = middleExp;
    }
    public void setRightExpresion(String rightExp) {
        rightExpresion = rightExp;
    }
    public void setElementFromGroup(String elG) {
        elementFromGroup = elG;
    }
    
    public String getHyperlink() {
        return hyperlink;
    }
    
    /**
     * Declared as Object, though it returns the String set by setTitleAnchor.
     */
    public Object getTitleAnchor() {    
        return titleAnchor;
    }
    
    public boolean hasHyperlink() {
        // Only null or the empty string count as no hyperlink; a string of spaces counts as one,
        // because the check does not trim.
        if(hyperlink == null || hyperlink.equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }
    
    public void setHyperlink(String hyper) {
        hyperlink = hyper;
    }
    
    public void setTitleAnchor(String anchor) {
        titleAnchor = anchor;
    }
    
    public Boolean getLeftHyperlink() {
        return leftHyperlink;
    }
    
    public void setLeftHyperlink(Boolean leftHyp) {
        leftHyperlink = leftHyp;
    }
    
    

    private String fourthField;
    private String fifthField;
    private String leftAnchor;
    private String rightHyperlink;
    private String rightAnchor;
    
    public String getFourthField() {
        return Utils.getEscapeTextFor(fourthField);
    }
    
    public void setFourthField(String fourthF) {
        this.fourthField = fourthF;
    }
    
    public String getLeftAnchor() {
        return leftAnchor;
    }
    
    public void setLeftAnchor(String leftAnch) {
        this.leftAnchor = leftAnch;
    }
    
    public String getRightHyperlink() {
        return rightHyperlink;
    }
    
    public void setRightHyperlink(String rightHyp) {
        this.rightHyperlink  = rightHyp;
    }
    
    public String getRightAnchor() {
        return rightAnchor;   
    }
    
    public void setRightAnchor(String rightA) {
        this.rightAnchor = rightA;
    }
     private String columnName;
    /**
     * Stores the value that getRightColumnName returns escaped.
     */
    public void setRightColumName(String cName) {
        columnName = cName;
    }
    
    public void setFifthField(String fifthF) {
        fifthField = fifthF;
    }
    
    /**
     * The list is created on the first call and grows in call order; duplicates are kept.
     */
    public void addHyperlink(String hyperlink) {
        if(hyperlinks == null) {
            hyperlinks = new ArrayList<String>();
        }
        hyperlinks.add(hyperlink); 
    }
    
    /**
     * Returns null until addHyperlink has been called and the held list itself afterwards, so
     * callers must check for null.
     */
    public List<String> getHyperlinkList() {
        return hyperlinks;
    }
    
    /**
     * Creates the list on first use, the same way addHyperlink does.
     */
    public void addColorCondition(String colCondition) {
        
        if(colorConditions == null) {
            colorConditions = new ArrayList<String>();           
        }
        
        colorConditions.add(colCondition);
    }

    public String getRightColumnName() {
        return Utils.getEscapeTextFor(columnName);
    }
    
    //----------------------------------------------------------------------
    // Subreport inside subreport
    //----------------------------------------------------------------------
    
    private BaseSubreportDataSource subreportDS;
    /**
     * Set together with subreportDS when a row carries its own nested subreport.
     */
    private String subreportName;
    
    
    public void setSubreportDS(BaseSubreportDataSource ds) {
        this.subreportDS = ds;
    }
    
    public BaseSubreportDataSource getSubreportDS() {
        return subreportDS;
    }

    public String getSubreportName() {
        return subreportName;
    }

    public void setSubreportName(String subreportName) {
        this.subreportName = subreportName;
    }
    
    

    
    /**
     * Unlike getFourthField, this returns the stored value without escaping.
     */
    public  String getFifthField(){
        return fifthField;
    }
    
}
