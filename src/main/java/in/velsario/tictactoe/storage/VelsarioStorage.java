package in.velsario.tictactoe.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's record store, on SQLite: each record is a serialized object kept under its key in the
 * store named at creation.
 */
public class VelsarioStorage extends SQLiteOpenHelper {
	private final String name;

	public VelsarioStorage(Context context, String name, int version) {
		super(context, name, null, version);
		this.name = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records (store TEXT NOT NULL, key TEXT NOT NULL, value BLOB,"
				+ " PRIMARY KEY (store, key))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds the record, or replaces the one already under the key.
	 */
	public synchronized void addRecordStore(String key, Object record) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(record);
			out.close();
			ContentValues values = new ContentValues();
			values.put("store", name);
			values.put("key", key);
			values.put("value", bytes.toByteArray());
			getWritableDatabase().insertWithOnConflict("records", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the record under the key, or null when there is none.
	 */
	public synchronized Object getRecordObject(String key) {
		Cursor cursor = getReadableDatabase().query("records", new String[] { "value" },
				"store = ? AND key = ?", new String[] { name, key }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return null;
	}

	public synchronized void deleteRecord(String name, String key) {
		getWritableDatabase().delete("records", "store = ? AND key = ?", new String[] { name, key });
	}
}
