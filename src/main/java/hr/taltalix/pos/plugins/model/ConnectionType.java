package hr.taltalix.pos.plugins.model;

/**
 * Veza prema Gastro (Oracle) bazi: postojeća veza sesije ili nova, zasebna veza.
 */
public enum ConnectionType {
  POSTOJECA_VEZA,
  NOVA_VEZA
}
