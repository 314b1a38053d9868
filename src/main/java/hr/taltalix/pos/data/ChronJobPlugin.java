package hr.taltalix.pos.data;

/**
 * Dodatak koji se može vremenski pokretati. Spring bean; ChronJobService ih pronalazi po tipu.
 */
public interface ChronJobPlugin {

    String getCode();

    String getName();
}
