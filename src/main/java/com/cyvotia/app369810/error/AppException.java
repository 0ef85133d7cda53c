/*
 * Checked exception base that is either empty or wraps a causing throwable.
 */
package com.cyvotia.app369810.error;

public class AppException extends Exception{
	
	public AppException(){
		super();
	}
	public AppException( Throwable e ){
		super( e );
	}
	
}
