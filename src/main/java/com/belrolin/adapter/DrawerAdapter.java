/*
 * Supplies the rows of a drawer list built on ArrayAdapter, reusing each row view through a holder
 * stored as its tag. Each row shows the model's name and uses a bold font for the first five
 * positions and a normal font below them. A tap reports the model's id to the hosting context. The
 * context must be an Activity that implements DrawerOnItemClickCallback, because the constructor
 * casts it to the callback and getView casts it to Activity to get the inflater.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.callback.DrawerOnItemClickCallback;
import com.belrolin.model.common.DrawerModel;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerModel> {

  private Context context;                 //Activity Context
  private int layoutID;                    //Layout Id
  private List<DrawerModel> drawerList;        //Drawer List
  private DrawerOnItemClickCallback drawerOnItemClickCallback; //Drawer Callback

  public DrawerAdapter(Context context, int layoutResID, List<DrawerModel> listItems) {
    super(context, layoutResID, listItems);
    this.context = context;
    this.layoutID = layoutResID;
    this.drawerList = listItems;
    // The cast throws ClassCastException at construction if the context does not implement the
    // callback.
    drawerOnItemClickCallback = (DrawerOnItemClickCallback) context;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    //Fetching current drawerModel form drawerList
    final DrawerModel drawerModel = drawerList.get(position);
    DrawerItemHolder drawerHolder;
    View v = view;
    // A null view means a fresh row, which is inflated and given its holder as tag. A recycled row
    // takes its holder from the tag instead of looking up its views again.
    if (v == null) {
      //Calling LayoutInflater
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      //Initializing drawerHolder
      drawerHolder = new DrawerItemHolder();
      //Initializing layout
      v = inflater.inflate(layoutID, parent, false);
      //Intializing views from drawer
      drawerHolder.tvItem = v.findViewById(R.id.tvItem);
      v.setTag(drawerHolder);
    } else {
      drawerHolder = (DrawerItemHolder) v.getTag();

    }

    //Set Corporate Font to Text
    AssetManager am = context.getAssets();
    // Both fonts are loaded from the app's assets on every getView call.
    final Typeface corporateBoldFont =
        TypefaceUtils.load(am, "fonts/TradeGothicLT-Bold.ttf");

    Typeface corporateNormalFont =
        TypefaceUtils.load(am, "fonts/TradeGothicLT.ttf");

    //Set font for Personal and Corporate
    if((position==0 || position==1) || (position==2 || position==4) || (position==3)){
      drawerHolder.tvItem.setTypeface(corporateBoldFont);
    }
    else {
      drawerHolder.tvItem.setTypeface(corporateNormalFont);
    }

    //Set name on Tv
    drawerHolder.tvItem.setText(drawerModel.getName());
    //SetClick listner to tv
    drawerHolder.tvItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //Fetching the id of the current item clicked
        drawerOnItemClickCallback.onItemClick(drawerModel.getId());
      }
    });

    return v;
  }

  private static class DrawerItemHolder {
    private TextView tvItem;

  }
}
