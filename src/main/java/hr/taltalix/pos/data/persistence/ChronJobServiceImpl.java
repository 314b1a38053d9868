/*
 * Stores ChronJob records per kasa together with the ChronObject rows attached to each job, and
 * decides which active jobs fall into a given hour. Matching uses exact timestamps: a repeatable
 * job's vrijeme is compared with the requested time after stepping that time back by whole
 * periods. Saving a job with objects replaces all of its stored objects, and deleteJobs removes
 * objects before their jobs. ChronJobPlugin beans are collected lazily from the ApplicationContext
 * that Spring injects through setApplicationContext.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.utilities.UtilitiesDate;
import hr.taltalix.pos.data.ChronJob;
import hr.taltalix.pos.data.ChronJobPlugin;
import hr.taltalix.pos.data.ChronJobService;
import hr.taltalix.pos.data.ChronObject;
import hr.taltalix.pos.data.Kasa;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * @see ChronJobService
 *
 */
public class ChronJobServiceImpl extends HibernateDaoSupport implements ChronJobService, ApplicationContextAware, InitializingBean {

	/**
	 * Base HQL strings; callers append a where clause on the alias c.
	 */
	private static final String FIND_CHRON_JOB = "from hr.taltalix.pos.data.ChronJob c";
	private static final String FIND_CHRON_OBJECT = "from hr.taltalix.pos.data.ChronObject c";

	/**
	 * Filled on the first getChronPlugins call and reused afterwards, so plugin beans that appear
	 * later are not picked up.
	 */
	private List<ChronJobPlugin> chronJobPlugins;

	/**
	 * Set by Spring through ApplicationContextAware and must be present before getChronPlugins is
	 * first called.
	 */
	private ApplicationContext applicationContext;

	public ChronJob findById(Long jobId) throws DataAccessException {
		if(null == jobId){
			throw new IllegalArgumentException("Null not allowed");
		}
		
		StringBuffer buff = new StringBuffer();
		buff.append(FIND_CHRON_JOB);
		buff.append(" where c.id = ?");
		
		List<?> list = getHibernateTemplate().find(buff.toString(), jobId);
		return list.isEmpty() ? null : (ChronJob) list.get(0);
	}
	
	public Collection<ChronJob> findAll(Kasa kasa) throws DataAccessException {
		// Only aktivno jobs; countForHour and findForCurrentHour build on this list, so inactive
		// jobs are never counted or returned by them.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ChronJob k where k.kasaId = ? and k.aktivno = true", kasa.getId());
	}

	public ChronJob find(Kasa kasa, String naziv) throws DataAccessException {
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ChronJob k where k.kasaId = ? and k.naziv = ?  and k.aktivno = true",
				kasa.getId(), naziv);

		// Duplicate active names are tolerated: the first row is returned and a warning is logged
		// through the logger inherited from Spring's DaoSupport.
		int size = list.size();
		if (size == 1) {
			return (ChronJob) list.get(0);
		} else if (size == 0) {
			return null;
		} else {
			logger.warn("Pronadjeno više zadataka za naziv "+naziv+" vracena prva instanca");
			return (ChronJob) list.get(0);
		}
	}

	public ChronJob find(ChronJob chronJob) throws DataAccessException {
		// Reloads by the id of the given job; a null chronJob throws NullPointerException.
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ChronJob k where k.id = ?",
				chronJob.getId());

		int size = list.size();
		if (size == 1) {
			return (ChronJob) list.get(0);
		} else if (size == 0) {
			return null;
		} else {
			logger.warn("Pronadjeno više zadataka za id "+chronJob.getId()+" vracena prva instanca");
			return (ChronJob) list.get(0);
		}
	}

	/**
	 * Vraća broj aktivnih zadataka kase koji se izvršavaju u zadanom satu
	 */
	public int countForHour(Kasa kasa, Date day) {
		// The given day is used as is, without truncation to the hour, so it must carry the same
		// minutes, seconds and milliseconds as a job's vrijeme to match.
		int cnt = 0;
		
		final Collection<ChronJob> cronJobs = findAll(kasa);
		for(ChronJob j : cronJobs) {
			if(accepts(j, day)) {
				cnt++;
			}
		}	
		return cnt;
	}

	public Collection<ChronJob> findForCurrentHour(Kasa kasa) {
		final Collection<ChronJob> forHour = new LinkedList<ChronJob>();
		
		// Minutes, seconds and milliseconds are zeroed, so only jobs whose vrijeme, after period
		// stepping, lands exactly on the hour can match.
		final Date currentHour = currentHour();
		
		final Collection<ChronJob> cronJobs = findAll(kasa);
		for(ChronJob j : cronJobs) {
			if(accepts(j, currentHour)) {
				forHour.add(j);
			}
		}
		
		return forHour;
	}
	
	public Collection<ChronJob> findAll() throws DataAccessException {
		return (List) getHibernateTemplate().find(FIND_CHRON_JOB);
	}

	
	public List<ChronJob> find(Kasa kasa, boolean aktivno) throws DataAccessException {
		// The aktivno flag is bound directly, so false returns only inactive jobs.
		return (List) getHibernateTemplate().find(FIND_CHRON_JOB + " where c.kasaId = ? and c.aktivno = ?", kasa.getId(), aktivno);
	}

	public List<ChronJob> find(Kasa kasa) throws DataAccessException {
		StringBuffer buff = new StringBuffer();
		buff.append(FIND_CHRON_JOB);
		buff.append(" where c.kasaId = ?");
		
		return (List) getHibernateTemplate().find(buff.toString(), kasa.getId());
	}
	
	public List<ChronObject> findObjects(ChronJob j) throws DataAccessException {
		StringBuffer buff = new StringBuffer();
		buff.append(FIND_CHRON_OBJECT);
		buff.append(" where c.chronJobId = ?");
		
		return (List) getHibernateTemplate().find(buff.toString(), j.getId());
	}
	

	/**
	 * Example with period 3600000 ms and vrijeme 10:00: for 13:00 a repeatable job steps back to
	 * 12:00, 11:00, 10:00 and matches, while for 13:30 it steps down to 09:30 and fails. A
	 * non-repeatable job matches only when the time equals vrijeme exactly, and a time earlier
	 * than vrijeme is not stepped at all.
	 */
	private boolean accepts(ChronJob j, Date day) {
		Date chron = new Date(j.getVrijeme().getTime());
		
		if(!j.isRepeatable()) {
			// vrijedi samo za trenutni sat
			return validJob(chron, day);
		} else {
			return validJob(chron, normalizedDate(j, day));
		}
	}
	
	private Date normalizedDate(ChronJob j, Date day) {
		Date result = day;
		
		// pomiče datum unatrag za period dok ne dođe do vremena zadatka
		while(result.compareTo(j.getVrijeme()) > 0) {
			// The period must be positive: zero or a negative value never reaches vrijeme, so the
			// loop never ends. Each call loops once per period elapsed since vrijeme.
			result = new Date(result.getTime() - j.getPeriod().longValue());
		}
		
		return result;
	}

	/**
	 * Exact millisecond equality with no tolerance.
	 */
	private boolean validJob(Date chronTime, Date currentTime) {
		return chronTime.compareTo(currentTime) == 0;
	}
	
	private Date currentHour() {
		Date d = new Date();
		d = UtilitiesDate.set(d, Calendar.MINUTE, 0);
		d = UtilitiesDate.set(d, Calendar.SECOND, 0);
		d = UtilitiesDate.set(d, Calendar.MILLISECOND, 0);
		return d;
	}
	
	private Date nextHour() {
		Date d = new Date();
		d = UtilitiesDate.add(d, Calendar.HOUR_OF_DAY, 1);
		d = UtilitiesDate.set(d, Calendar.MINUTE, 0);
		d = UtilitiesDate.set(d, Calendar.SECOND, 0);
		d = UtilitiesDate.set(d, Calendar.MILLISECOND, 0);
		return d;
	}
	
	/**
	 * Spremanje chronJoba u bazu podataka
	 * Ukoliko se zapis vec nalazi u bazi podataka dolazi do UPDATE operacije,
	 * a u suprotnom do INSERT operacije
     *
	 * @param chronJob chronJob koji se sprema u bazu podataka
     *
     * @throws DataAccessException
     */ 
    public void save(ChronJob chronJob) throws DataAccessException {
		if (chronJob == null) {
        	throw new IllegalArgumentException("ChronJob ne smije biti null.");
        }
    	getHibernateTemplate().saveOrUpdate(chronJob);
    }
	
    /**
	 * Brisanje chronJoba
	 *
	 * @param chronJob chronJob koji se treba obrisati.
	 *
	 * @throws DataAccessException
	 */
	public void delete(ChronJob chronJob) throws DataAccessException {
		if(null == chronJob){
			throw new IllegalArgumentException("Argument chronJob ne smije biti null");
		}
		getHibernateTemplate().delete(chronJob);
	}

	/**
	 * Brisanje skupa chronJobova.
	 * Pri brisanju chronjoba vrsi se i brisnje objekata nad kojima se chron aplicira
	 *
	 * @param chronJobs kolekcija chonJobova koji se trebaju obrisati.
	 *
	 * @throws DataAccessException
	 */
	public void deleteJobs(Collection<ChronJob> chronJobs) throws DataAccessException {
		if(null == chronJobs || chronJobs.isEmpty()){
			throw new IllegalArgumentException("Argument chronJob ne smije biti null ni prazan skup");
		}
		HibernateTemplate ht = getHibernateTemplate();
		
		// Each job's ChronObject rows are deleted before the jobs themselves, with one lookup
		// query per job.
		for(ChronJob j : chronJobs) {
			Collection<ChronObject> objects = findObjects(j);
			ht.deleteAll(objects);
		}
		
		ht.deleteAll(chronJobs);
	}
	
	
	public void save(ChronJob chronJob, Collection<ChronObject> chronObjects) throws DataAccessException {
		if(null == chronJob){
			throw new IllegalArgumentException("Argument chronJob ne smije biti null");
		}
		HibernateTemplate ht = getHibernateTemplate();
		
		ChronJob dbjob = null;
		
		if(null != chronJob.getId()) {
			// An id that no longer exists leaves dbjob null, and the passed instance is then saved
			// as given.
			dbjob = findById(chronJob.getId());
		}
		
		if(null != dbjob){
			// Copies the editable fields onto the loaded instance so that this instance, not the
			// caller's, is what gets saved; fields not listed here keep their stored values.
			dbjob.setAktivno(chronJob.isAktivno());
			dbjob.setConsumes(chronJob.getConsumes());
			dbjob.setKasaId(chronJob.getKasaId());
			dbjob.setNaziv(chronJob.getNaziv());
			dbjob.setPeriod(chronJob.getPeriod());
			dbjob.setVrijeme(chronJob.getVrijeme());
			chronJob = dbjob;
		}
		
		ht.saveOrUpdate(chronJob);
		
		// All stored objects are removed before the new ones are written, and the re-query below
		// aborts with IllegalStateException if any remain, so old and new objects are not mixed.
		deleteObjects(chronJob);
		
		if(findObjects(chronJob).size() > 0) {
			throw new IllegalStateException("Neuspješno brisanje objekata");
		}

		// A null collection leaves the job with no objects after the deletion above.
		if(null != chronObjects){
			List<ChronObject> sorted = new ArrayList<ChronObject>(chronObjects);
			// Sorted by ChronObject's natural order so that the indexes 1, 2, 3 and onward follow
			// that order; three objects get indexes 1 to 3.
			Collections.sort(sorted);
			
			Set<ChronObject> toSave = new HashSet<ChronObject>();
			
			int index = 1;
			for(ChronObject co : sorted) {
				
				// The caller's object receives the job id as well, because it is set before the
				// copy is made; for a new job this relies on saveOrUpdate having assigned the id.
				co.setChronJobId(chronJob.getId());
				ChronObject n = new ChronObject(co);
				n.setIndex(index++);
				
				// Copies that ChronObject.equals treats as the same are kept only once.
				toSave.add(n);
			}
			
			for (Object entity : toSave) ht.saveOrUpdate(entity);
		}
	}
	
	/**
	 * Briše ChronObject <i>chronObject</i> zapis 
	 *
	 * @param chronObject ChronObject koji se briše.
	 *
	 * @throws DataAccessException
	 */
	public void delete(ChronObject chronObject) throws DataAccessException {
		if(null == chronObject){
			throw new IllegalArgumentException("Argument chronObject ne smije biti null");
		}
		getHibernateTemplate().delete(chronObject);
	}

	public void deleteObjects(ChronJob chronJob) throws DataAccessException {
		if(null == chronJob){
			throw new IllegalArgumentException("Argument chronJob ne smije biti null");
		}
		
		Collection<ChronObject> objects = findObjects(chronJob);
		
		// Loads the job's objects and deletes them as entities, so a job without objects leaves
		// nothing to delete.
		getHibernateTemplate().deleteAll(objects);
	}

	public void deleteObjects(Collection<ChronObject> chronObjects) throws DataAccessException {
		if(null == chronObjects || chronObjects.isEmpty()){
			throw new IllegalArgumentException("Argument chronObject ne smije biti null ni prazan skup");
		}
		getHibernateTemplate().deleteAll(chronObjects);
	}
	
	
	public List<ChronJobPlugin> getChronPlugins() throws DataAccessException {
		// The plugin list is built once from every bean of type ChronJobPlugin, and later calls
		// return that same list.
		if(null != chronJobPlugins) {
			return chronJobPlugins;
		}

		chronJobPlugins = new LinkedList<ChronJobPlugin>();
	
		String[] beanNames = applicationContext.getBeanNamesForType(ChronJobPlugin.class);

		for(String beanName : beanNames) {
			chronJobPlugins.add((ChronJobPlugin) applicationContext.getBean(beanName));
		}		
		return chronJobPlugins;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}
}
