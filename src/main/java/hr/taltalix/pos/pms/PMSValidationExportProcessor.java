package hr.taltalix.pos.pms;

import hr.taltalix.pos.pms.opera.PMSValidationException;

/**
 * Checks a bill against the PMS rules before it is paid, without sending anything.
 */
public interface PMSValidationExportProcessor {

    void validate() throws PMSValidationException;
}
