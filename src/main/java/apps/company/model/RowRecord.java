package apps.company.model;

/**
 * One greeting: a file's name and path, or the bundled greeting.
 */
public class RowRecord {
	String mFileName;
	String mFilePath;

	public RowRecord(String fileName, String filePath) {
		this.mFileName = fileName;
		this.mFilePath = filePath;
	}

	public String getmFileName() {
		return mFileName;
	}
	public String getmFilePath() {
		return mFilePath;
	}

}
