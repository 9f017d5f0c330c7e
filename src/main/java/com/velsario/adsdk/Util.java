/*
 * Holds one lazily created shared instance, and inside it one lazily created object per ad
 * network. Repeated calls to a getter return the same object.
 */
package com.velsario.adsdk;

public class Util {

  static Util util=null;
  Admob admob;
  Smaato smaato;
  Inmobi inmobi;
  MMedia mm;
  public static Util getUtil(){
	  if(util==null){
		  util=new Util();
	  }
	  return util;
  }
  
 public Admob getAdmob(){
	 if(admob==null){
		 admob=new Admob();
	 }
	 return admob;
 }
 
 
public Smaato getSmaato(){
	 if(smaato==null){
		 smaato=new Smaato();
	 }
	 return smaato;
 }
 
public Inmobi getInmobi(){
	 if(inmobi==null){
		 inmobi=new Inmobi();
	 }
	 return inmobi;
 }

public MMedia getMM(){
	 if(mm==null){
		 mm=new MMedia();
	 }
	 return mm;
}

}
