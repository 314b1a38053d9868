package hr.taltalix.pos.data;

/**
 * Objekt čiji se id može dohvatiti (npr. kasa kod upita po kasaId).
 */
public interface IdResolvable {

    Long getId();
}
