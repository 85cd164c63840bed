/*
 * A TransportException that holds an error's text and typed ErrorCode as fields; the text is not
 * passed to the superclass constructor, only exposed through getErrorText.
 */
package com.ui.transport;

import com.ui.protocol.envelope.header.error.ErrorCode;

public class ErrorInfo extends TransportException{

    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorInfo(String errorText, ErrorCode errorCode){

        this.errorText=errorText;
        this.errorCode=errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode(){
        return errorCode;
    }
}
