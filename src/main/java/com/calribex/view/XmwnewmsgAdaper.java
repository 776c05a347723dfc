/*
 * Binds Msginfo records to message rows that show a title, text, time and an image fetched from
 * Imgurl, and passes the tapped row's position to the OnTouched listener. A ViewHolder in each
 * row's tag avoids repeated view lookups when rows are recycled. setImageView puts the requested
 * URL in the ImageView's tag, so a recycled row that already holds the same URL is not loaded
 * again; getBitmap sets that tag before handing the view to a new AsynImageLoader.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.network.AsynImageLoader;

import java.util.List;

public class XmwnewmsgAdaper extends BaseAdapter {

    private Context context;  
    private List<Msginfo> fileTypeList;  
    private LayoutInflater inflater;  
    public OnTouched mOnTouched;

    public XmwnewmsgAdaper(Activity context, List<Msginfo> fileTypeList) {  
        this.context = context;  
        this.fileTypeList = fileTypeList;  
        inflater = LayoutInflater.from(this.context);  
    }  
      
    public int getCount() {  
        return fileTypeList.size();  
    }  
  
    public Object getItem(int position) {  
          
        return fileTypeList.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
      
    public int getItemViewType(int position){  
        return position; 
        
    }  
      
    public View getView(final int position, View convertView , ViewGroup parent) { 
        
        final ViewHolder holder;  
        View view = convertView;
        if(view == null){  
            // Inflating against the parent without attaching lets the row take its layout params
            // from the list.
            view = inflater.inflate(Rxmw.layout.xmw_msgitem, parent, false); 
            holder = new ViewHolder();  
            
            holder.title = (TextView) view.findViewById(Rxmw.id.xmw_newmsgtitle);
            holder.Msg = (TextView) view.findViewById(Rxmw.id.xmw_newmsgcon); 
            holder.Time = (TextView) view.findViewById(Rxmw.id.xmw_newmsgtime); 
            holder.Img = (ImageView) view.findViewById(Rxmw.id.xmw_newmsgimg);
            holder.Msggo = (LinearLayout) view.findViewById(Rxmw.id.xmw_newmsggo);
            
            view.setTag(holder);  
        } else{  
            holder = (ViewHolder) convertView.getTag();  
        } 
        
        
        final Msginfo strs=fileTypeList.get(position);
        holder.title.setText(strs.Title);
        holder.Msg.setText(strs.msg);
        holder.Time.setText(strs.time);
        
        setImageView(holder.Img,strs.Imgurl);
        
        // Set again on every bind so the listener reports this row's current position, not one
        // from an earlier use of the view.
        view.setOnClickListener( new View.OnClickListener(){
        	 public void onClick(View v) {  
        		 
        		 mOnTouched.onItemOntouch(position);
        		
               
            }
        	 
        });
      
        return view;  
    }  
    
     class ViewHolder {  
         public TextView title; 
         public TextView Time;
         public TextView Msg;
         public ImageView Img;
         public LinearLayout Msggo;
    }
     
     private void setImageView(ImageView imageView, String imgUrl) {  
    	 
    	 // Detaches whatever drawable the recycled view still shows so it no longer calls back
    	 // into this view.
    	 Drawable d = imageView.getDrawable();
     	if (d != null) 
     		{
     		d.setCallback(null);
     	}
         
         // An empty URL leaves the ImageView and its tag as they are.
         if (imgUrl.equals("")) {  
        	 return;
         } else {     
             // Only load when this view doesn't hold this URL yet (a recycled row holds the previous item's).
             String url = imgUrl.startsWith("http") ? imgUrl : new StringBuffer().append("http://").append(imgUrl).toString();
             if (!url.equals(imageView.getTag())) {  
                 getBitmap(url, imageView);  
             }  
         }  
     }  
     
     public void  getBitmap(String url, ImageView imageHolder) {  
         // The tag records the URL asked for this view, which setImageView compares on the next
         // bind.
         imageHolder.setTag(url);  
         // A new Handler is bound to the calling thread's looper, which is the UI thread when
         // called from getView.
         AsynImageLoader asynImgLoader = new AsynImageLoader(new Handler());
         asynImgLoader.loadBitmap(imageHolder);
     } 
     
     public class Msginfo{
    	 public  String url;
    	 public String Imgurl;
    	 public String Title;
    	 public String time;
    	 public String msg;
    }
     
     public void setOnTouched(OnTouched OnTouched) {
 		this.mOnTouched = OnTouched;
 	}
      /**
       * Receives the display position, which here is also the index into the record list.
       */
      public interface OnTouched {
          void onItemOntouch(int postion);
     }
     
}
