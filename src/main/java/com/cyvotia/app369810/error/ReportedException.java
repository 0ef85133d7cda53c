/*
 * Final AppException subtype, built the same two ways: empty or wrapping a cause.
 */
package com.cyvotia.app369810.error;

public final class ReportedException extends AppException{
	
	public ReportedException(){
		super();
	}
	public ReportedException( Throwable e ){
		super( e );
	}

}
