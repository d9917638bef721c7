package apps.company.model;

/**
 * One recorded call. mName is the matching contact's name or "Unknown"; mTimeCreate is the
 * recording's time in epoch milliseconds.
 */
public class RowVoiceRecorded {
	String mName;
	String mPath;
	Long mTimeCreate;
	String mNumber;

	public RowVoiceRecorded(String name, String path, long timeCreate, String number) {
		this.mName = name;
		this.mPath = path;
		this.mTimeCreate = timeCreate;
		this.mNumber = number;
	}

	public String getmName() {
		return mName;
	}
	public String getmPath() {
		return mPath;
	}
	public Long getmTimeCreate() {
		return mTimeCreate;
	}

}
