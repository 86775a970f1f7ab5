package com.ez.report.generation.common;

public enum GenerationStatus {

	/** normal finish*/
	OK,
	/** canceled by user*/
	CANCELED,
	/** on error*/
	ERROR;
	
	 /**
	  * Compares from the constant side; enum equality is identity, so this never throws.
	  */
	 public boolean isOK(){
		 return OK.equals(this);
	 }
	 
	 public boolean isError(){
		 return ERROR.equals(this);
	 }
	 
	 public boolean isCanceled(){
		 return CANCELED.equals(this);
	 }
}
