/*
 * Holds one image row: an id, a file id and a description, filled by DatabaseHandler from query
 * results through the three-argument constructor or the setters.
 */
package com.alnerix.freedomfighters.app;

public class MTImages {
	//private variables
    int _id;
    int _fileid;
    String _imgdesc;
   
    // Empty constructor
    public MTImages(){
         
    }
    // constructor
    public MTImages(int id, int fileid, String imgdesc){
        this._id = id;
        this._fileid = fileid;
        this._imgdesc= imgdesc;
    }
     
    // constructor
    public MTImages(int fileid, String imgdesc){
        // Leaves _id at its default 0; only the file id and description are set.
        this._fileid = fileid;
        this._imgdesc= imgdesc;
    }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
     
    // getting file id
    public int getFileId(){
        return this._fileid;
    }
     
    // setting file_id
    public void setFileId(int fileid){
        this._fileid = fileid;
    }
    
    // getting description
    public String getImageDesc(){
        return this._imgdesc;
    }
     
    // setting description
    public void setImageDesc(String imgdesc){
        this._imgdesc = imgdesc;
    }
}
