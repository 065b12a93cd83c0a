/*
 * Holds four action buttons inflated from a layout into itself, all handled by this view's
 * onClick. bind or bindAll stores a name, phone numbers, an id, a list position, a menu type and
 * an anchor view. Each click then reads these fields and, based on menuType 10, 11 or 12, opens a
 * details activity, hands the first number to a TextSpans helper, or calls a ContactDialogs
 * method. show and hide change the bar's visibility together with the anchor's.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.YoYo;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.CallLogDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ConactDetailsActivity;

import java.util.ArrayList;

public class ElasticBar extends FrameLayout implements View.OnClickListener{
    
    private View mView;
    private LayoutInflater mInflater;
    private View detailsView;
    private View copyView;
    private View messageView;
    private View deleteView;
    private Activity activity;

    /** 联系人： */
    private String mName ;
    private ArrayList<String> phoneList;
    private View anchorView;
    /**
     * ID
     */
    private int contactId ;
    private int pos;
    
    /**
     * 10：通话记录 ；11 ：历史联系人 ；12 ：联系人
     */
    private int menuType=11;
    
    public ElasticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity, because activities are started and dialogs shown
        // through it; any other context throws ClassCastException.
        activity =(Activity)context;
        initView();
    }
    private ElasticBar(Context context) {       
      this(context, null);
    }
    
    public ElasticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    //init
    public void bind(String name, ArrayList<String> phoneList,View awchor,int pos,int type)
    {
        // Binds with contact id 0.
        bindAll(0,name,phoneList,awchor,pos,type);
    }
    
    public void bindAll(int id, String name, ArrayList<String> phoneList,View awchor,int pos,int type)
    {
        // Only stores values, so each click uses whatever was bound last.
        contactId=id;
        menuType=type;
        mName=name;
        this.phoneList=phoneList;
        anchorView=awchor;
        this.pos=pos;
       
    }
    
    
    private void initView(){    
        if (mInflater == null) {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // attachToRoot true adds the layout under this FrameLayout, so the returned view is this
        // bar and the lookups below search it.
        mView = mInflater.inflate(R.layout.contact_list_item_long_press,this, true);
        
        detailsView = mView.findViewById(R.id.contact_long_press_details);
        copyView = mView.findViewById(R.id.contact_long_press_copy);
        messageView = mView.findViewById(R.id.contact_long_press_message);
        deleteView = mView.findViewById(R.id.contact_long_press_delete);
        
        detailsView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        
    }
   
    @Override
    public void onClick(View v) {
 
        switch (v.getId()) {
         case R.id.contact_long_press_details:
             // A menuType other than 10, 11 or 12 makes the details and delete buttons do nothing.
             switch (menuType) {
             case 10: //查看详细记录
                 openCallLogDetails();
                 break;
             case 11:
             case 12://查看详细资料
                 openContactDetails();
                 break;                
             }
              
             
             break;

           case R.id.contact_long_press_copy://拷贝号码
               // Only the first number is used; with no numbers an empty string is passed.
               TextSpans.copyToClipboard(activity, phoneList!=null&&phoneList.size()>0?phoneList.get(0):"");
               break;

           case R.id.contact_long_press_message://发短信
               TextSpans.sendSms(activity, phoneList!=null&&phoneList.size()>0?phoneList.get(0):"");
               break;
           case R.id.contact_long_press_delete://删除
               switch (menuType) {
               case 10: //删除通话记录
                   ContactDialogs.showClearHistoryDialog(activity, mName, phoneList);
                   break;
               case 11: //删除历史联系人
                   // Types 11 and 12 call the same method and differ only in the last flag, which
                   // is true for type 11.
                   ContactDialogs.showDeleteContactDialog(activity, mName, phoneList, pos, contactId, true);
                  break;
               case 12://删除联系人
                   ContactDialogs.showDeleteContactDialog(activity, mName, phoneList, pos, contactId, false);
                  break;                
               }
               
              
               break;
        }

    }

    
    public void openCallLogDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_NAME", mName);
        bundle.putSerializable("EXTRA_PHONE_LIST", phoneList);
        bundle.putInt("EXTRA_CONTACT_ID", contactId);
        Intent intent = new Intent(activity, CallLogDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Applied right after startActivity, as overridePendingTransition requires.
        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }   
    
    
    
    public void openContactDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_NAME", mName);
        ArrayList<String> listpn = new ArrayList<String>();
        // For type 12, the numbers come from CallDialManager's contact list, matched on contactId;
        // the first match wins.
        if (menuType == 12) {
            ArrayList<ContactBean> contacts = CallDialManager.getInstance().getContactBeanList();
            if (contacts != null) {
                for (ContactBean contactBean : contacts) {
                    if (contactBean.getContactId() == contactId) {
                        listpn.addAll(contactBean.getPhoneNumList());
                        break;
                    }
                }
            }
        }
        // Falls back to the bound numbers when the lookup found none or did not run; phoneList
        // must then be non-null, since addAll throws on null.
        if (listpn.size() == 0) {
            listpn.addAll(phoneList);
        }
        bundle.putSerializable("EXTRA_PHONE_LIST", listpn);
        bundle.putInt("EXTRA_CONTACT_ID", contactId);

        Intent intent = new Intent(activity, ConactDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }
    
    
    
    
    
    
    public void setShown(boolean show)
    {
        // setShown never animates.
        if(show)
        {
            show(false);
        }
        else
        {
            hide(false);
        }
        
        
    }


    public void hide(boolean animation)
    {
        // Acts only when the bar is not already gone, so repeated calls do nothing; the anchor
        // view is hidden with it.
        if(getVisibility()!=View.GONE)
        {
            if (animation)
                playHideAnimation();
            if(anchorView!=null )
            {
                anchorView.setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
        }

    }

    public void show(boolean animation)
    {
        if(getVisibility()!=VISIBLE)
        {
            // The animation is started on this view before the visibility changes.
            if(animation)
                playShowAnimation();           
           
            if(anchorView!=null )
            {
                anchorView.setVisibility(View.VISIBLE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    private  void playShowAnimation(){
        // The bar unfolds in 300 ms.
        YoYo.with(new ShowAnimator()).duration(300l).playOn(this);

    }      
      
    private void playHideAnimation(){
    }
}
