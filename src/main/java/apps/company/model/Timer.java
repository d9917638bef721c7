package apps.company.model;

/**
 * One timer. _dates is a text such as "Mon, Wed, Fri"; _repeat 1 repeats it; _active is 0 when
 * off.
 */
public class Timer {
	int _id;
	String _nameTask;
	String _dates;
	int _repeat;
	int _active;

	public int getId() {
		return _id;
	}
	public String getNameTask() {
		return _nameTask;
	}
	public String getDates() {
		return _dates;
	}
	public int getRepeat() {
		return _repeat;
	}
	public int getActive() {
		return _active;
	}
	public void setActive(int _active) {
		this._active = _active;
	}

}
