/*
 * Unchecked exception for failed PMS requests, providing the usual message and cause constructors.
 */
package hr.taltalix.pos.pms;

import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;

public class PmsRequestException extends RuntimeException {
    /**
     * Leaves both message and cause null.
     */
    public PmsRequestException() {
    }

    public PmsRequestException(Throwable cause) {
        super(cause);
    }

    public PmsRequestException(String message) {
        super(message);
    }
    public PmsRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public PmsRequestException(String message, OperaPMSPostAnswer answer) {
        super(message);
    }
}
