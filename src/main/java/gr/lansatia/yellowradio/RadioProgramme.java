/*
 * Holds one schedule entry as five strings: thumbnail, title, description, start date and end
 * date. ScheduleActivity builds one from each object of the downloaded JSON array, and
 * ScheduleArrayAdapter reads the getters to fill a programme row. The Parcel constructor and
 * CREATOR rebuild an instance from what writeToParcel wrote.
 */
package gr.lansatia.yellowradio;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RadioProgramme is a custom class, representing a programme of the Radio.
 * It is used for inflating the ListView, displaying the Radio's programmes.
 */
public class RadioProgramme implements Parcelable {

    /* Member variables */
    private String      programmeThumbnail;
    private String      programmeTitle;
    private String      programmeDescription;
    private String      programmeDateFrom;
    private String      programmeDateTo;

    /**
     * Class's constructor
     * @param programmeResponse JSONObject used for providing necessary info about the radio's programme.
     */
    public RadioProgramme(JSONObject programmeResponse) {
        // The getString calls run in order, so a missing key skips the rest. For example, if the
        // description key is absent, thumbnail and title are set while description and both dates
        // stay null; the exception is only printed, and the half-filled object is still returned.
        try {
            programmeThumbnail = programmeResponse.getString(Constants.k_Programme_programmeThumbnail);
            programmeTitle = programmeResponse.getString(Constants.k_Programme_programmeTitle);
            programmeDescription = programmeResponse.getString(Constants.k_Programme_programmeDescription);
            programmeDateFrom = programmeResponse.getString(Constants.k_Programme_programmeDateFrom);
            programmeDateTo = programmeResponse.getString(Constants.k_Programme_programmeDateTo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Parcelable's methods */

    public RadioProgramme(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android calls createFromParcel to rebuild an entry from a Parcel, and newArray to allocate a
     * typed array of the given size.
     */
    public static final Creator CREATOR = new Creator() {
        public RadioProgramme createFromParcel(Parcel in) {
            return new RadioProgramme(in);
        }

        public RadioProgramme[] newArray(int size) {
            return new RadioProgramme[size];
        }
    };

    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Parcel strings are read back by position, so this order must match readFromParcel exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programmeThumbnail);
        dest.writeString(programmeTitle);
        dest.writeString(programmeDescription);
        dest.writeString(programmeDateFrom);
        dest.writeString(programmeDateTo);
    }

    /**
     * Reads in the same order as writeToParcel; swapping any two lines would put one field's value
     * into another.
     */
    private void readFromParcel(Parcel in) {
        programmeThumbnail = in.readString();
        programmeTitle = in.readString();
        programmeDescription = in.readString();
        programmeDateFrom = in.readString();
        programmeDateTo = in.readString();
    }

    /* Getters & Setters */

    public String getProgrammeThumbnail() {
        return programmeThumbnail;
    }

    public void setProgrammeThumbnail(String programmeThumbnail) {
        this.programmeThumbnail = programmeThumbnail;
    }

    public String getProgrammeTitle() {
        return programmeTitle;
    }

    public void setProgrammeTitle(String programmeTitle) {
        this.programmeTitle = programmeTitle;
    }

    public String getProgrammeDescription() {
        return programmeDescription;
    }

    public void setProgrammeDescription(String programmeDescription) {
        this.programmeDescription = programmeDescription;
    }

    public String getProgrammeDateFrom(){
        return programmeDateFrom;
    }

    public void setProgrammeDateFrom(String programmeDateFrom){
        this.programmeDateFrom = programmeDateFrom;
    }

    public  String getProgrammeDateTo(){
        return programmeDateTo;
    }

    public void setProgrammeDateTo(String programmeDateTo){
        this.programmeDateTo = programmeDateTo;
    }
}
