package hr.taltalix.updater;

import java.net.URL;
import java.sql.Connection;

/**
 * Stvara izvršitelje nadogradnje vezane uz vezu na bazu.
 */
public interface UpdateExecutorFactory {

  /** Mapa sa skriptama nadogradnje &lt;verzija&gt;.sql. */
  void setUpdateScriptsURL(URL updateScriptsURL);

  /** Korijeni classpatha u kojima su paketi dodataka. */
  void setPluginPackages(URL[] pluginPackages);

  UpdateExecutor create(Connection connection);
}
