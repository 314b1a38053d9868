package hr.taltalix.pos.data;

/**
 * Zapis koji pripada jednom sloju menija.
 */
public interface MenuSlojDependent {

    Long getMenuSlojId();

    void setMenuSlojId(Long menuSlojId);
}
