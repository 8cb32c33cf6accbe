/*
 * Holds shared settings: the web service address, which the "store.basepath" system property can
 * override, device and notification keys, and endpoint strings built by appending a name to that
 * address.
 */
package com.jalrarix.kiran.manek_mani;

public class Constants {
	public static String BasePath=System.getProperty("store.basepath", "https://www.store.example/webservice_v2/main.php");
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String DEVICE_NAME = "Android";
	public static final String NOTIFICATION= "notification";
	public static final String Nextinn_REGISTERID = "registrationId";
	public static final String GCMREGID = "GCMRegistrationId";
	
	/**
	 * These strings are computed once, when the class loads. Assigning BasePath later changes
	 * requests that read BasePath directly, but not these. Manimart_Getstate simply equals
	 * BasePath's value at load time.
	 */
	public static final String Manimart_Getstate=BasePath;
	public static final String Laundry_Getcity=BasePath+"GetCity";
	public static final String Laundry_GetArea=BasePath+"GetArea";
	public static final String Laundry_Register=BasePath+"SignUpUser";
	public static final String Laundry_Login=BasePath+"SignInUser";
	public static final String Laundry_Forgotpassword=BasePath+"Forgotpassword";
	public static final String Laundry_changeaddress=BasePath+"changeaddress";

    public static final String Laundry_Feedback=BasePath+"Feedback";
	public static final String Laundry_Category =BasePath+"GetProductCategory";
	public static final String Laundry_process=BasePath+"GetProcess";
	public static final String Laundry_product=BasePath+"GetProduct";
	public static final String Laundry_orderlist=BasePath+"GetOrderList";
	public static final String Laundry_orderdetaillist=BasePath+"GetOrderDetailList";
	public static final String Laundry_orderplaceorder=BasePath+"PlaceOrder";
}
