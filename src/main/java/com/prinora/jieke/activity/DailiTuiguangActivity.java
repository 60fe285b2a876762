/*
 * Shows a paged list of commission records for the stored user. Each page is fetched with Volley
 * from a signed GET URL and parsed by Gson into Model_QuYuDaiLi. initData reads the user id, binds
 * the views, sends the first page request and wires the pull-to-refresh and load-more listeners
 * through showList. The page number m is shared state: indata resets it to 1, and getLoadData
 * increments it before each request and rolls it back when that page fails. Records from "001"
 * responses are appended to the one list the adapter shows.
 */
package com.prinora.jieke.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.TuiGuang_Adapter;
import com.prinora.jieke.bean.Model_QuYuDaiLi;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DailiTuiguangActivity extends BaseActivity implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
   
	ArrayList<Model_QuYuDaiLi.Cashs> list;
	ReFlashListView list_cashAd;
	TuiGuang_Adapter listadapter;
	private RequestQueue queue;
	RelativeLayout rl_top;
	private final String HOST="http://203.0.113.10:8092/index.php/App/Test/";
	String userId;
	private final String NONE_NUM = "3005";
	RelativeLayout zwyj_rl;
	public void back(View v){
	 this.finish();	
	}
	@Override
	public int getLayoutId() {
		return  R.layout.activity_daili_tuiguang;
	}
	@Override
	protected void initData() {
		userId=SPUtils.getString(this, "userid");
		list=new ArrayList<>();
	    title_color();
	    intiView();
		list_cashAd=  (ReFlashListView) findViewById(R.id.list_cashAd);
		// indata returns before its response arrives, so showList below runs with the list still
		// empty; that first call is what registers the refresh and load listeners.
		indata();
		showList(list);
		
	}
	

	public void intiView(){
		zwyj_rl=(RelativeLayout) findViewById(R.id.zwyj_rl);
	}
	
	/**
	 * Current page index, starting at 1; every request asks for pageSize=20.
	 */
	int m=1;
	private void indata() {
		m=1;
		// The path, including its trailing empty sign= parameter, is hashed, and the MD5 becomes
		// the sign value, so every parameter must be in place before hashing.
		String path=HOST+"getAgentExtendBrokerage?channelCode=0001&userId="+userId+"&pageIndex="+m+"&pageSize=20&sign=";
		String ss=path+Md5Utils.MD5(MySubString.str(path));
		System.out.println("ss"+ss);
		// The queue is created lazily and shared by both request methods; onDestroy stops it.
		if(queue==null){
			queue = Volley.newRequestQueue(this);
		}
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null, new Response.Listener<JSONObject>() {  
	        @Override  
	        public void onResponse(JSONObject response) {  
	        	Log.d("TAG", response.toString());  
	            try {
	            	Gson gson = new Gson();
					// This local m shadows the page field inside the listener, which is why the
					// load callback names the field as DailiTuiguangActivity.this.m.
					Model_QuYuDaiLi m = gson.fromJson(response.toString(), Model_QuYuDaiLi.class);
					String code = m.getCode();
					
					if(code.equals("001")){
						zwyj_rl.setVisibility(View.GONE);
						list_cashAd.setVisibility(View.VISIBLE);
						// Page 1 is appended, not swapped in: indata resets m but never clears the
						// list.
						list.addAll(m.getCashs());
						listadapter = new TuiGuang_Adapter(DailiTuiguangActivity.this, list);
						list_cashAd.setAdapter(listadapter);
					}else if(code.equals(NONE_NUM)){
						// no records: show the empty view instead of the list
						zwyj_rl.setVisibility(View.VISIBLE);
						list_cashAd.setVisibility(View.GONE);
					}
	            } catch (Exception e) {
	                e.printStackTrace();  
	                }  
	        	}  
	    },new Response.ErrorListener() {  
	    	    @Override  
	    	   public void onErrorResponse(VolleyError error) {  
	    	      Log.e("TAG", error.getMessage(), error);  
	    	       }  
	    	    });  
	    	    queue.add(jsonObjectRequest);
		
	}
	@Override
	protected void initTitle() {
		
		
	}
	@Override
	protected void onDestroy() {
		if(queue!=null){
			queue.stop();
		}
		super.onDestroy();
	}
	private void setReflashData(){
		
	}
	private void showList(ArrayList<Model_QuYuDaiLi.Cashs> list){  
        // Only the first call sets the listeners and adapter; later calls just notify, so the
        // adapter must keep holding this same list object.
        if(listadapter==null){  
                list_cashAd.setOnRefreshListener(this);
                list_cashAd.setOnLoadListener(this);  
                listadapter = new TuiGuang_Adapter(this,list);  
                list_cashAd.setAdapter(listadapter);  
        }else{  
                listadapter.notifyDataSetChanged();  
        }
        
}  
	
   private void getLoadData(){
	   // The page advances before the request, e.g. from 1 to pageIndex=2. A non-"001" code, an
	   // exception or a network error sets it back to 1, so the next load asks for page 2 again.
	   m++;
	   System.out.println("m="+m);
		String path=HOST+"getAgentExtendBrokerage?channelCode=0001&userId="+userId+"&pageIndex="+m+"&pageSize=20&sign=";
		String ss=path+Md5Utils.MD5(MySubString.str(path));
		System.out.println("ss"+ss);
		if(queue==null){
			queue = Volley.newRequestQueue(this);
		}
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null, new Response.Listener<JSONObject>() {  
	        @Override  
	        public void onResponse(JSONObject response) {  
	        	Log.d("TAG", response.toString());  
	            try {
	            	Gson gson = new Gson();
					Model_QuYuDaiLi m = gson.fromJson(response.toString(), Model_QuYuDaiLi.class);
					if(m.getCode().equals("001")){
					    list.addAll(m.getCashs());
					    // the page arrives after onLoad has already refreshed the list
					    showList(list);
					}else{
						DailiTuiguangActivity.this.m--;
					}
					// loadComplete runs on every outcome so the load-more footer always finishes.
					list_cashAd.loadComplete();
	            } catch (Exception e) {
	                e.printStackTrace();  
	                // The Model variable is scoped to the try block, so m here is the page field.
	                m--;
	                list_cashAd.loadComplete();
	                }  
	        	}  
	    },new Response.ErrorListener() {  
	    	    @Override  
	    	   public void onErrorResponse(VolleyError error) {  
	    	      Log.e("TAG", error.getMessage(), error);  
	    	      m--;
	    	      list_cashAd.loadComplete();
	    	       }  
	    	    });  
	    	    queue.add(jsonObjectRequest);
		
   } 
	 @Override  
     public void onLoad() {  
             Handler handler = new Handler();  
             // Both listeners wait 2000 ms on this Handler before acting.
             handler.postDelayed(new Runnable() {  
      
                     @Override  
                     public void run() { 
                    	 	getLoadData();
                    	 	showList(list);
                     }  
             }, 2000);  
     }  
	 @Override  
	  public void onRefresh() {  
	        Handler handler = new Handler();  
	        handler.postDelayed(new Runnable() {  
	 
	                @Override  
	                public void run() {  
	                        // setReflashData is empty, so a refresh sends no request; it only
	                        // re-notifies the adapter and ends the refresh indicator.
	                        setReflashData();
	                        showList(list);  
	                        list_cashAd.reflashComplete();  
	                }  
	 
	        }, 2000);  
	}
	
}
