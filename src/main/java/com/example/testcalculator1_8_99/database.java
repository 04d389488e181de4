/*
 * Stores pairs of text values in a single SQLite table through the nested open helper. indata
 * inserts a pair, showhis reads every row back as one string, delete removes rows for an entry
 * split at its last '=', and deleteall walks the table deleting row by row. The static context set
 * by each constructor is the one message uses to show toasts.
 */
package com.example.testcalculator1_8_99;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class database {
	 Cdata helper;
	 static Context appContext;
	public database(Context context){
		helper = new Cdata(context);
		appContext=context;
	}
	static class Cdata extends SQLiteOpenHelper{

		 private static final String  DATABASE_NAME ="dcdata";
		 private static final int  DATABASE_Version =1;
		 private static final String TABLE_NAME="tcdata";
		 private static final String  TEXT ="text";
		 private static final String  TEXT2 ="text2";
		 private Context context;
		 /**
		  * Neither column is a key, so identical pairs can be stored more than once.
		  */
		 private static final String CREATE_TABLE ="CREATE TABLE "+TABLE_NAME+" ( "+TEXT+" VARCHAR(225),"+TEXT2+" VARCHAR(255) );";
		
		 

		public Cdata(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_Version);
			this.context=context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			try{
			db.execSQL(CREATE_TABLE);
			
			}
			catch(Exception e){message("d"+e);}
		}

		/**
		 * Version 1 is the only schema, and nothing happens on upgrade.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			
			
		}
		
		
	}
	public long indata(String data1,String data2){
		
		SQLiteDatabase db =helper.getWritableDatabase();
		ContentValues contentvalue = new ContentValues();
		contentvalue.put(Cdata.TEXT ,data1 );
		contentvalue.put(Cdata.TEXT2 , data2);
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(Cdata.TABLE_NAME, null, contentvalue);
		
	}
	/**
	 * Each row is written as text, newline, text2, then '*'. Rows ("2+3=","5") and ("1+1=","2")
	 * give "2+3=\n5*1+1=\n2*", and an empty table gives "".
	 */
	public String showhis(){
		
		SQLiteDatabase db =helper.getWritableDatabase();
		String [] colum={Cdata.TEXT,Cdata.TEXT2};
		Cursor c=db.query(Cdata.TABLE_NAME, colum, null, null, null, null, null);
		StringBuffer buffer =new StringBuffer();
		while(c.moveToNext()){
			
			String x= c.getString(c.getColumnIndex(Cdata.TEXT));
			
			String y= c.getString(c.getColumnIndex(Cdata.TEXT2));
			
			buffer.append(x+"\n"+y+"*");
			
			
		}
		c.close();
		return buffer.toString();
		
	}
	public int delete(String x){
		SQLiteDatabase db =helper.getWritableDatabase();
		String text1 = null;
		String text2=null;
		int index=0;
		int index2=0;
		char ch = 0;
		// split at the last '=': text1 keeps the '=', text2 is the rest
		for(int i=index;i<=x.length()-1;i++){
			
			ch=x.charAt(i);
			
			// For "12=3=4" the last match wins, so text1 is "12=3=" and text2 is "4".
			if(ch =='='){
				text1=x.substring(index2,i+1);
				text2=x.substring(i+1);
			}
			
		}
		String textArgs[] ={text1};
		String rowArgs[] ={text1,text2};
		// Only rows matched on TEXT are counted; the delete below matches TEXT and TEXT2 together.
		int x2=db.delete(Cdata.TABLE_NAME, Cdata.TEXT+"=?", textArgs);
		db.delete(Cdata.TABLE_NAME, Cdata.TEXT+"=? AND "+Cdata.TEXT2+"=?", rowArgs);
				
				
		return x2;
	}
	public int deleteall(){
		SQLiteDatabase db =helper.getWritableDatabase();
		String [] colum={Cdata.TEXT,Cdata.TEXT2};
		Cursor c=db.query(Cdata.TABLE_NAME, colum, null, null, null, null, null);
		// Stays 1 when the table is empty. Otherwise it holds the count from the last row's TEXT
		// delete.
		int q=1;
		String text1="";
		String text2="";
		while(c.moveToNext()){
			
			text1= c.getString(c.getColumnIndex(Cdata.TEXT));
			
			text2= c.getString(c.getColumnIndex(Cdata.TEXT2));
			String []textArgs={text1};
			String []rowArgs={text1,text2};
			q=db.delete(Cdata.TABLE_NAME, Cdata.TEXT+" = ?", textArgs);
			db.delete(Cdata.TABLE_NAME, Cdata.TEXT+" = ? AND "+Cdata.TEXT2+" = ?", rowArgs);
			
		}
		c.close();
		
		return q;
		
		
		
	}
	
/**
 * Shows a short toast using the context from the most recent database construction.
 */
public static void message(String x){
		Toast.makeText(appContext,x,Toast.LENGTH_SHORT).show();	
		
	}

}
