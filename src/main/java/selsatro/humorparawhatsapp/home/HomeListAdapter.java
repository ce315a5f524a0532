/*
 * Grid adapter that shows each Parse video's title and a YouTube thumbnail loaded through
 * ManagerForImages, reading from the list it was given, which it keeps by reference.
 */
package selsatro.humorparawhatsapp.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;

import java.util.List;

import selsatro.humorparawhatsapp.ManagerForImages;
import selsatro.humorparawhatsapp.R;

public class HomeListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ParseObject> mVideoList;
    private LayoutInflater mInflater;
    private ManagerForImages mDrawableHelper;

    public HomeListAdapter(final Context context, List<ParseObject> videoList) {
        mContext = context;
        mVideoList = videoList;
        mDrawableHelper = new ManagerForImages();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public ParseObject getItem(int i) {
        return mVideoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; HomeActivity works with positions instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, and a new row is inflated only when none is supplied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.list_item_title);
        titleText.setText(mVideoList.get(position).getString("title"));
        ImageView previewImage = (ImageView) convertView.findViewById(R.id.list_item_preview);
        String link = mVideoList.get(position).getString("link");
        // The video id is the text after the first '=', so a link ending ?v=abc gives abc, and a
        // link without '=' gives indexOf -1 and therefore the whole link.
        String id = link.substring(link.indexOf('=') + 1);
        mDrawableHelper.fetchDrawableOnThread("http://img.youtube.com/vi/" + id +"/1.jpg", previewImage);
        return convertView;
    }

}
