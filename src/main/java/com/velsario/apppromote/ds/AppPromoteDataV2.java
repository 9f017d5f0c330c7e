/*
 * Promotion record that adds a forced flag, a campaign tag and popup image bytes downloaded in the
 * background. prepare() starts PopupImageTask, which fetches imageIconURL through
 * ServiceThread.httpRequest and stores the result for getPopUpAdBytes to return.
 */
package com.velsario.apppromote.ds;

import android.os.AsyncTask;
import android.os.Looper;

import com.velsario.apppromote.network.ServiceThread;

import java.io.Serializable;

public class AppPromoteDataV2 extends AppPromoteData implements Serializable {

		/**
		 * A fixed id keeps serialized instances compatible with this class when ServiceThread
		 * deserializes service replies.
		 */
		private static final long serialVersionUID = -8377230543360757574L;
		
		
		/**
		 * NetworkCallBack's comparator ranks forced entries ahead of unforced ones, then orders by
		 * click count.
		 */
		private boolean isforced;
		public boolean isForced() {
			return isforced;
		}

		public String getCampaignTag() {
			return campaignTag;
		}
			
		public void setForced(boolean isforced) {
			this.isforced = isforced;
		}

		public void setCampaignTag(String campaignTag) {
			this.campaignTag = campaignTag;
		}

		private String campaignTag;
		
		
	/**
	 * Returns true whether or not popUpImageBytes has been filled.
	 */
	public boolean isReady() {		
		return true;
	}

	public void prepare() {		
		
		 // Looper.prepare throws if the calling thread already has a Looper, so prepare can run
		 // only once per thread.
		 Looper.prepare();
		  // Fetch the popup image in the background
		  new PopupImageTask().execute("");
		
	}
	
	 /**
	  * Stays null until the background fetch finishes, and also when httpRequest returns null.
	  */
	 private byte[] popUpImageBytes;
	 private String imageIconURL;

public byte[] getPopUpAdBytes()
{
 return popUpImageBytes;	
}
	 
	 
	  /**
	   * Only doInBackground does work; the other overrides are empty.
	   */
	  private class PopupImageTask extends AsyncTask<String, Void, String> {

     	//Image fetch on Background thread
		  @Override
		  protected String doInBackground(String... urls){
		   
			  // httpRequest returns null on a non-200 status, an empty body or an exception.
			  popUpImageBytes = ServiceThread.httpRequest(ServiceThread.IP, imageIconURL,null);
			  
			  System.out.println("Image fetching done" + popUpImageBytes);
		   
		   return null;
		  }//ends doInBackground
		  
		  @Override
		  protected void onProgressUpdate(Void... values) {
		   
		  }//onProgressUpdate End
		  
		  @Override
		  protected void onPostExecute(String result) {
			  
		  }//ends result Method
		  
		  @Override
		  protected void onPreExecute() {
		   
		  }//begins pre execute method
		  
		 }//ends class
	
}
