/*
 * Binds a list of Bean items to list rows in one of two modes. getView reuses a recycled row when
 * one is given, otherwise inflates the layout for the mode. It then takes the bean at the position
 * and sets the typeface and text of the row's single title field: the video name in mode 1, the
 * wiki name in mode 2.
 */
package com.zalrarel.vandemantram.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrarel.vandemantram.R;
import com.zalrarel.vandemantram.bean.Bean;

import java.util.ArrayList;

public class BeanAdapter extends ArrayAdapter<Bean> {
    private LayoutInflater layoutInflater;
    Context appContext;
    private ArrayList<Bean> beanList;
    // 1 = video list rows, 2 = wiki list rows
    private int requestFor;
    View itemView;
    Bean bean;
    /**
     * Applied to the title of every row before its text is set.
     */
    Typeface typeface;
    /**
     * The list and typeface given here are kept for every row this adapter builds.
     */
    public BeanAdapter(Context context, int requestFor, ArrayList<Bean> objects,Typeface tf) {
        super(context, requestFor, objects);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appContext  = context;
        this.requestFor = requestFor;
        beanList = objects;
        typeface = tf;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        itemView = convertView;
        // Only a null convertView gets a newly inflated layout. A recycled row keeps its layout
        // and only has its text replaced.
        if (itemView == null)
            switch (requestFor)
            {
                case 1:
                    itemView = layoutInflater.inflate(R.layout.custom_lay_youtube_list, null);
                    break;
                case 2:
                    itemView = layoutInflater.inflate(R.layout.custom_lay_wiki_list, null);
                    break;
            }
       // Any exception while binding is printed, and the row is still returned.
       try {

            System.out.println("----------------------" + beanList);
            bean = beanList.get(position);
           System.out.println("jsonobject"+bean);
            // A null entry leaves the row's text unchanged, so a recycled row shows its earlier
            // title.
            if(bean!=null) {
                switch (requestFor) {
                    case 1:
                        ((TextView) itemView.findViewById(R.id.txtVideoName)).setTypeface(typeface);
                        TextView txtVideoName = (TextView) itemView.findViewById(R.id.txtVideoName);
                        txtVideoName.setText(beanList.get(position).getVideoName());
                        break;
                    case 2:
                        ((TextView) itemView.findViewById(R.id.txtkathaName)).setTypeface(typeface);
                        TextView txtkathaName = (TextView) itemView.findViewById(R.id.txtkathaName);
                        txtkathaName.setText(beanList.get(position).getWikiName());
                        break;
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return itemView;
    }

}
