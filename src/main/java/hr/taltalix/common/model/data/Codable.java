package hr.taltalix.common.model.data;

/**
 * Podatak s poslovnom šifrom.
 */
public interface Codable {

  String getSifra();

  void setSifra(String sifra);
}
