/*
 * Holds only the weekday number of a header row. It is set once in the constructor and never
 * changed, and it is boxed, so it may be null.
 */
package gr.lansatia.yellowradio;

/**
 * RadioSchedule is the weekday header row of the schedule list,
 * shown above that day's RadioProgramme rows.
 */
public class RadioSchedule {

    /* The weekday (Calendar.DAY_OF_WEEK, 1 = Sunday) of the programmes that follow */
    private Integer weekday;

    public RadioSchedule(Integer weekday) {
        this.weekday = weekday;
    }

    public Integer getWeekday() {
        return weekday;
    }
}
