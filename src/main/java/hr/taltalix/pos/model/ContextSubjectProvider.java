/*
 * Returns the Subject bound to the current access-control context, or else one shared Subject
 * created at class load and returned to every caller without a bound one.
 */
package hr.taltalix.pos.model;

import java.security.AccessController;

import javax.security.auth.Subject;

public class ContextSubjectProvider {

    private static Subject subject = new Subject();
    private static ContextSubjectProvider contextSubjectProvider;
    
    private ContextSubjectProvider() {
    }

    private static ContextSubjectProvider getInstance() { 
        if (null == contextSubjectProvider) {
            contextSubjectProvider = new ContextSubjectProvider();
        } else {
            return contextSubjectProvider;
        }    
        
        return contextSubjectProvider;
    }
    
    
    public static Subject getSubject() {

        // Null means none is bound, as outside Subject.doAs; this local shadows the static field,
        // hence the qualified read below.
        final Subject subject = Subject.getSubject(AccessController.getContext());
        
        if (subject != null) {
            return subject;
        }
        getInstance();
        
        return ContextSubjectProvider.subject;
    }

   
}
