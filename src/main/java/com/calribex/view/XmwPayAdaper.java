/*
 * Lists payment methods from a caller's list of paytype entries, each shown with an icon, a name
 * and a selection mark. The mark is visible only while the entry's ischecked is true, and the flag
 * is read on every bind. Tapping a row first stores the entry's image resource id under "payIcon"
 * in the private "memo_pay" preferences. It then sends the constructor's Handler a message with
 * what 102 and arg1 set to the row position, and the handler decides what the choice does.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

import java.util.List;

public class XmwPayAdaper extends BaseAdapter {

	private Context context;  
    /**
     * The caller's list reference is kept as given, so later changes to it show up in the count
     * and the rows.
     */
    private List<paytype> fileTypeList;  
    private LayoutInflater inflater;  
    public View.OnClickListener mOnTouched;
    public Handler mhandler;
      
    public XmwPayAdaper(Activity context, List<paytype> fileTypeList,Handler handler) {  
        this.context = context;  
        this.fileTypeList = fileTypeList;  
        inflater = LayoutInflater.from(this.context);  
        mhandler = handler;
    }  
      
    public int getCount() {  
        return fileTypeList.size();  
    }  
  
    public paytype getItem(int position) {  
          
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
            view = inflater.inflate(Rxmw.layout.xmwpaytype_item, parent, false); 
            holder = new ViewHolder();  
            
            holder.paytImage = (ImageView) view.findViewById(Rxmw.id.xmwpayt_img);
            holder.xmwpayt_slt = (ImageView) view.findViewById(Rxmw.id.xmwpayt_slt);
            holder.xmwpayt_name  = (TextView) view.findViewById(Rxmw.id.xmwpayt_name); 
            
            view.setTag(holder);  
        } else{  
            // Reuses the holder that was stored in the tag when this row was first inflated.
            holder = (ViewHolder) convertView.getTag();  
        } 
        
        // Captured as final, so the click handler uses the entry that was bound here, with its
        // image id at bind time.
        final paytype strs=fileTypeList.get(position);
        if(fileTypeList.get(position).ischecked){
        	 holder.xmwpayt_slt.setVisibility(View.VISIBLE);
        }else{
        	 holder.xmwpayt_slt.setVisibility(View.GONE);
        }
        
        
        
        holder.xmwpayt_name.setText(strs.name);
        holder.paytImage.setImageResource(strs.imageid);
        
        view.setOnClickListener( new View.OnClickListener(){
        	 public void onClick(View v) {  
        		 
        		 // commit writes the value before the message below is sent, so a handler reading
        		 // "payIcon" sees the new icon.
        		 context.getSharedPreferences("memo_pay", Activity.MODE_PRIVATE).edit().putInt("payIcon",strs.imageid).commit();
        		 
        		 Message msg = new Message();
        		 // The handler tells this event apart by what 102, and arg1 holds the index;
        		 // tapping the second row sends arg1 equal to 1.
        		 msg.what = 102;
        		 msg.arg1 = position;
        		 mhandler.sendMessage(msg);
        		 
            }
        	 
        });
      
        return view;  
    }  
    
     class ViewHolder {  
         public ImageView paytImage;  
         public TextView xmwpayt_name; 
         public ImageView xmwpayt_slt;  
    }
     
     /**
      * Holds one row's data: the label text, a drawable resource for the icon, and the flag that
      * controls the mark.
      */
     public class paytype{
  	public String name;
  	public int imageid;
  	public boolean ischecked = false;
  	public boolean canchecked = true;
     }
     
     public void setOnTouched(View.OnClickListener OnTouched) {
 		this.mOnTouched = OnTouched;
 	}
     
}
