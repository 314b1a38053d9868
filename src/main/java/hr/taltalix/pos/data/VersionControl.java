/*
 * Supplies audit fields and Hibernate classic Lifecycle callbacks to persistent subclasses.
 * Hibernate calls onSave when an entity is saved and onUpdate when it is updated. Each callback
 * stamps the current time and, when one is available, the name of the first principal of the
 * Subject returned by ContextSubjectProvider. Every callback returns false, which Lifecycle treats
 * as "no veto", so none ever stops the save, update or delete.
 */
package hr.taltalix.pos.data;

import hr.taltalix.pos.model.ContextSubjectProvider;

import java.io.Serializable;
import java.security.Principal;
import java.util.Date;
import java.util.Set;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CallbackException;
import org.hibernate.Session;
import org.hibernate.classic.Lifecycle;

public abstract class VersionControl implements Lifecycle, Serializable {

	static Log logger = LogFactory.getLog(VersionControl.class);

	/**
	 * Only stored and exposed here; no callback reads or changes it.
	 */
	protected Integer verzija;
    protected String unosKorisnik = null;
    protected Date unosDatum = null;
    protected String izmjenaKorisnik = null;
    protected Date izmjenaDatum = null;

    public Integer getVerzija() {
        return verzija;
    }

    public void setVerzija(Integer verzija) {
        this.verzija = verzija;
    }

    public String getUnosKorisnik() {
        return unosKorisnik;
    }

    public void setUnosKorisnik(String unosKorisnik) {
        this.unosKorisnik = unosKorisnik;
    }

    public Date getUnosDatum() {
        return unosDatum;
    }

    public void setUnosDatum(Date unosDatum) {
        this.unosDatum = unosDatum;
    }

    public String getIzmjenaKorisnik() {
        return izmjenaKorisnik;
    }

    public void setIzmjenaKorisnik(String izmjenaKorisnik) {
        this.izmjenaKorisnik = izmjenaKorisnik;
    }

    public Date getIzmjenaDatum() {
        return izmjenaDatum;
    }

    public void setIzmjenaDatum(Date izmjenaDatum) {
        this.izmjenaDatum = izmjenaDatum;
    }

    /* Lifecycle implementation */

    public boolean onSave(Session session) throws CallbackException {
        // With no principal, a warning is logged and unosKorisnik keeps its previous value, but
        // unosDatum is still set.
        Principal pp = this.getCurrentPrincipal();
        if (pp == null) {
        	logger.warn("No principal (null) in the current context.");
        } else {
            this.setUnosKorisnik(pp.getName());
        }

        this.setUnosDatum(new Date());
        return false;
    }

    /**
     * Mirrors onSave but fills the izmjena fields. The unos fields stay as they were at insert.
     */
    public boolean onUpdate(Session session) throws CallbackException {
        Principal pp = this.getCurrentPrincipal();
        if (pp == null) {
        	logger.warn("No principal (null) in the current context.");
        } else {
            this.setIzmjenaKorisnik(pp.getName());
        }
        this.setIzmjenaDatum(new Date());
        return false;
    }

    public boolean onDelete(Session session) throws CallbackException {
        return false;
    }

    public void onLoad(Session session, Serializable serializable) {
    }

    // prvi principal trenutnog subjekta, ili null ako ga nema
    private Principal getCurrentPrincipal() {
        Subject subject = ContextSubjectProvider.getSubject();
        if (subject == null)  return null;

        Set<Principal> principals = subject.getPrincipals();

        if (! principals.isEmpty()) {
            return principals.iterator().next();
        } else {
            return null;
        }
    }
}
