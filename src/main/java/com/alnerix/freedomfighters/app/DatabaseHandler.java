/*
 * Keeps the game's data in one SQLite database with three tables: a master table of image file ids
 * and descriptions, a temp table with the images picked for the current round, and a one-row table
 * with the highest level reached. onCreate fills the master table from string resources and sets
 * the level to 1. getAllImages copies random master rows into the temp table, which playClick
 * empties first with deleteTempRecords. getRecord and getAllTempImages read the temp table by its
 * own ids.
 */
package com.alnerix.freedomfighters.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Context kept from the constructor; onCreate uses it to read the text of string resources.
	 */
	public Context res;
	 // All Static Variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "MemoryTestDB";
    // Images table name
    private static final String TABLE_IMAGES = "imagesTB";
    private static final String IMAGES_ID = "id";
    private static final String IMAGES_FILEID = "file_id";
    private static final String IMAGES_IMGDESC = "img_desc";
    // Temp Images table name
    private static final String TEMP_TABLE_IMAGES = "tempImagesTB";
    private static final String TEMP_IMAGES_ID = "id";
    private static final String TEMP_IMAGES_FILEID = "file_id";
    private static final String TEMP_IMAGES_IMGDESC = "img_desc";
    
    /**
     * Holds one row with a single level column, inserted as 1 by onCreate; it needs no key since
     * updateLevel rewrites every row.
     */
    private static final String LEVEL_TABLE = "levelTB";
    private static final String LEVEL = "level";
    
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		res=context;
	}
		
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite fills it with a row id when an insert leaves it
		// out, as SaveMasterRecord does.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_IMAGES + "("
	            + IMAGES_ID + " INTEGER PRIMARY KEY," + IMAGES_FILEID + " INTEGER," 
	            + IMAGES_IMGDESC + " TEXT" + ")";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE " + TEMP_TABLE_IMAGES + "("
	            + TEMP_IMAGES_ID + " INTEGER PRIMARY KEY," + TEMP_IMAGES_FILEID + " INTEGER," 
	            + TEMP_IMAGES_IMGDESC + " TEXT" + ")";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE " + LEVEL_TABLE + "(" + LEVEL + " INTEGER)";
		db.execSQL(CREATE_TABLE);
		
		ContentValues values1 = new ContentValues();
        values1.put(LEVEL, 1); 
        
        db.insert(LEVEL_TABLE, null, values1);
        
		 // Scans the fields of the generated string resource class by reflection; each static
		 // non-private int field there is a resource id.
		 for (Field f : R.string.class.getDeclaredFields()) {
		        //check static, non-private int fields
		        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isPrivate(f.getModifiers()) &&
		            f.getType().equals(int.class)) 
		        {
		            //That's really a string resource: load it!
		            try {
		            	   //only include string resources with prefix "img_" in name to be stored in db
			        	if(f.getName().startsWith("img_"))
			        	{
			        		int resId = f.getInt(null);
		            		// The text after the four-character prefix becomes the file id, e.g.
		            		// img_12 gives 12; a suffix that is not a number throws
		            		// NumberFormatException, which the IllegalArgumentException catch
		            		// swallows, so that resource is skipped.
		            		String fileid = f.getName().substring(4, f.getName().length()); 
		            		String data = res.getString(resId); 
		            		db.insert(TABLE_IMAGES, null, SaveMasterRecord(Integer.parseInt(fileid),data));  
			        	}
		            } catch(IllegalArgumentException e) {
		            } catch(IllegalAccessException e) {
		            }
		        }
		    }
	}
	
	/**
	 * Builds the column values for a row in either image table; the id is left out so each insert
	 * gets a fresh one.
	 */
	ContentValues SaveMasterRecord(int fileid, String imgdesc)
    {
		ContentValues values = new ContentValues();
        values.put(IMAGES_FILEID, fileid);
        values.put(IMAGES_IMGDESC, imgdesc);
        
        return values;
    }
	 
	/**
	 * Any version change drops all three tables and rebuilds them, so the stored level goes back
	 * to 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TEMP_TABLE_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + LEVEL_TABLE);
        
        // Create tables again
        onCreate(db);
	}
	
	/**
	 * Returns the level in the first row of the level table, or 1 when the table has no row.
	 */
	public int getLevel()
    {
    	int level=1;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(LEVEL_TABLE, new String[] { LEVEL }, null,null, null, null, null);
		if (cursor != null && cursor.moveToFirst())
		{ 
			level=Integer.parseInt(cursor.getString(0));
		}
		cursor.close();
		return level;
    }
    
    public int updateLevel(int level) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(LEVEL, level); 
        
        // With no where clause the update rewrites every row of the level table; the return value
        // is the count of rows changed.
        return db.update(LEVEL_TABLE, values, null, null);
    }
    
    /**
     * Looks up a temp-table row by its temp id and returns null when there is none.
     */
    MTImages getRecord(int id)
    {
    	MTImages record=null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TEMP_TABLE_IMAGES, new String[] { TEMP_IMAGES_ID, TEMP_IMAGES_FILEID, TEMP_IMAGES_IMGDESC }, TEMP_IMAGES_ID + "=?",new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst())
		{ 
			record= new MTImages(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)),cursor.getString(2));
		}
		cursor.close();
		return record;
    }
    
    /**
     * Reads every temp row, relying on SELECT * giving the columns in creation order: id, file_id,
     * img_desc.
     */
    public List<MTImages> getAllTempImages() {
        List<MTImages> imageList = new ArrayList<MTImages>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TEMP_TABLE_IMAGES;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	MTImages image = new MTImages();
            	image.setID(Integer.parseInt(cursor.getString(0)));
            	image.setFileId(Integer.parseInt(cursor.getString(1)));
            	image.setImageDesc(cursor.getString(2));
                // Adding image to list
                imageList.add(image);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return image list
        return imageList;
    }
    
    /**
     * Empties the temp table and closes the connection; the next getWritableDatabase or
     * getReadableDatabase call opens a new one.
     */
    public void deleteTempRecords()
    {
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	db.execSQL("delete from "+ TEMP_TABLE_IMAGES);    	
    	db.close();
    }
    
    /**
     * limit is bound as the LIMIT parameter, e.g. "4" picks four random master rows. The returned
     * objects carry master ids, while their copies in the temp table get new temp ids; with the
     * temp table emptied first, SQLite numbers those copies from 1.
     */
    public List<MTImages> getAllImages(String limit) {
        List<MTImages> imageList = new ArrayList<MTImages>();
        // Select random rows, copying each into the temp table
        String selectQuery = "SELECT * FROM " + TABLE_IMAGES + " ORDER BY RANDOM() LIMIT ?";
        SQLiteDatabase db = this.getWritableDatabase(); 
	
        Cursor cursor = db.rawQuery(selectQuery, new String[] { limit });
        
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	MTImages image = new MTImages();
            	image.setID(Integer.parseInt(cursor.getString(0)));
            	image.setFileId(Integer.parseInt(cursor.getString(1)));
            	image.setImageDesc(cursor.getString(2));
                // Adding image to list
                imageList.add(image);
                db.insert(TEMP_TABLE_IMAGES, null, SaveMasterRecord(Integer.parseInt(cursor.getString(1)), cursor.getString(2)));    
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        // return image list
        return imageList;
    }
    
    /**
     * Empties the master table; onCreate is the only code here that fills it.
     */
    public void deleteRecords()
    {
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	db.execSQL("delete from "+ TABLE_IMAGES);    	
    	db.close();
    	
    }
}
