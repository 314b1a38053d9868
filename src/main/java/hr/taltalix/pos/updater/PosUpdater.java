package hr.taltalix.pos.updater;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.updater.DefaultUpdateExecutorFactory;
import hr.taltalix.updater.UpdateException;
import hr.taltalix.updater.UpdateExecutorFactory;
import hr.taltalix.updater.Updater;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;

import org.scannotation.ClasspathUrlFinder;

/**
 * This code initializes the update process to perform update on database.
 */
public class PosUpdater {
	/** Lazily created update executor factory. */
	private UpdateExecutorFactory updateExecutorFactory;

	/**
	 * Updates the database to the given version.
	 * @param conn connection with database to update
	 * @param version to update
	 * @throws java.sql.SQLException if there is an error with database
	 * @throws hr.taltalix.updater.UpdateException if update error occurs
	 * @param updater to update
	 * @param database to update
	 * @param updateId passed on to the updater
	 */
	public void updateVersion(Updater updater, Connection conn, int version, Database database, String updateId)
			throws SQLException, UpdateException {
		// Each call gets a new executor bound to this connection.
		updater.update(conn, version, getUpdateExecutorFactory(database).create(conn), updateId);
	}

	/**
	 * Returns URL where the update scripts for database are placed.
	 * @param database - type of database
	 * @return URL with update scripts
	 */
	private URL sqlUpdateScripts(final Database database) {
		if (database.equals(Database.ORACLE)) {
			// The system class loader returns null when the folder is not on the classpath.
			return ClassLoader.getSystemResource("sql/oracle");
		} else if (database.equals(Database.HSQLDB)) {
			return ClassLoader.getSystemResource("sql/hsqldb");
		}
		// Only Oracle and HSQLDB have script folders.
		throw new IllegalArgumentException("Invalid dbase type");
	}

	/**
	 * Gets update executor factory initialized with database plugin packages and script locations.
	 * @param database The database
	 * @return An instance of <code>UpdateExecutorFactory</code> used for creating configured update executor.
	 */
	private UpdateExecutorFactory getUpdateExecutorFactory(Database database) {
		// Once created, the factory is kept for every later call, so its scripts URL follows the
		// database given on the first call.
		if (null != updateExecutorFactory) {
			return updateExecutorFactory;
		}

		updateExecutorFactory = new DefaultUpdateExecutorFactory();
		updateExecutorFactory.setUpdateScriptsURL(sqlUpdateScripts(database));
		// Plugins are looked up under the classpath root (directory or jar) that holds this class.
		updateExecutorFactory.setPluginPackages(new URL[]{ClasspathUrlFinder.findClassBase(getClass())});
		return updateExecutorFactory;
	}
}
