/*
 * Carries up to seven text cells for one row of a report model, together with the name of the
 * group the row belongs to and a flag marking it as fake. The constructors fill only the first two
 * cells and optionally the group; the rest are set later and stay null otherwise. toString prints
 * the group followed by all seven cells in order.
 */
package com.ez.report.generation.common.datasource;

/**
 * Each instance of this class will be used to build a row in the JR report model.
 *
 */
public class ReportRow {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    
    private String firstField;
    private String secondField;
    private String thirdField;
    private String fourthField;
    private String fifthField;
    private String sixthField;
    private String seventhField;
    
    private String groupName;
    /**
     * Defaults to false; only setFake changes it.
     */
    private boolean isFake; 

    public ReportRow(String firstField, String secondField) {
        super();
        this.firstField = firstField;
        this.secondField = secondField;
    }

    public ReportRow(String groupName, String firstField, String secondField) {
        // Delegates so both constructors set the first two cells the same way; the other five stay
        // null.
        this(firstField, secondField);
        this.groupName = groupName;
    }

    public String getFirstField() {
        return firstField;
    }

    public void setFirstField(String firstField) {
        this.firstField = firstField;
    }

    public String getSecondField() {
        return secondField;
    }

    public void setSecondField(String secondField) {
        this.secondField = secondField;
    }

    public String getThirdField() {
        return thirdField;
    }

    public void setThirdField(String thirdField) {
        this.thirdField = thirdField;
    }

    public String getFourthField() {
        return fourthField;
    }

    public void setFourthField(String fourthField) {
        this.fourthField = fourthField;
    }

    public String getFifthField() {
        return fifthField;
    }

    public void setFifthField(String fifthField) {
        this.fifthField = fifthField;
    }

    public String getSixthField() {
        return sixthField;
    }

    public void setSixthField(String sixthField) {
        this.sixthField = sixthField;
    }

    public String getSeventhField() {
        return seventhField;
    }

    public void setSeventhField(String seventhField) {
        this.seventhField = seventhField;
    }

    public String toString() {
        // String.valueOf makes a missing group print as "null"; e.g. group "G" with only cells "a"
        // and "b" set gives "G [ a, b, null, null, null, null, null]".
        return new StringBuilder(String.valueOf(groupName)).append(" [ ").append(firstField).append(", ").append(secondField).append(", ").append(thirdField).append(", ").append(fourthField).append(", ").append(fifthField).append(", ").append(sixthField).append(", ").append(seventhField).append("]").toString();
    }

    public void setGroupName(String grName) {
      this.groupName = grName;
    }
    
    public String getGroupName() {
      return groupName;
    }
    
    public void setFake( boolean fake){
        this.isFake= fake;
    }
    
    public boolean isFake(){
        return this.isFake;
    }
}
