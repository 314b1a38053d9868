package hr.taltalix.pos.plugins.model;

/**
 * Vrsta zapisa razmjene s Gastro sustavom.
 */
public enum RecType {
  MISH_REC
}
