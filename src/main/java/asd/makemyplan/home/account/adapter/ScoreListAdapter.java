/*
 * Lists Score entries as history rows. Each row has HTML-formatted description text, a signed
 * score amount, a center-cropped image and a formatted creation time. onBindViewHolder reads the
 * entry at the row's position and setValues fills the row; rows get no click handling.
 */
package asd.makemyplan.home.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Score;
import asd.makemyplan.common.utils.Utils;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ScoreListAdapter extends RecyclerView.Adapter<ScoreListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the Score entries; it is kept by reference from the constructor and must not be null.
     */
    private List<Score> likeList;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    private View itemView;
    private MyViewHolder myViewHolder;
    private boolean isLikeOngoing = false;


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreText,scoreAmtText,creationTime;
        private ImageView scoreImage;

        public MyViewHolder(View view) {
            super(view);
            scoreAmtText = view.findViewById(R.id.score_amt);
            scoreText = view.findViewById(R.id.score_text);
            scoreImage = view.findViewById(R.id.score_image);
            creationTime = view.findViewById(R.id.creation_time);

        }
    }


    public ScoreListAdapter(Context mContext, List<Score> likeList) {
        this.mContext = mContext;
        this.likeList = likeList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_score_history_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Score score = likeList.get(position);

        setValues(holder,score);
    }

    private void setValues(MyViewHolder holder, Score score) {
        // API 24 and above take a mode flag, and COMPACT separates block elements with single line
        // breaks; older versions fall back to the one-argument form.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.scoreText.setText(Html.fromHtml(score.getScoreText(),Html.FROM_HTML_MODE_COMPACT));
        }else {
            holder.scoreText.setText(Html.fromHtml(score.getScoreText()));
        }
        // Positive and zero scores get a + sign, and negatives keep their own minus: 10 shows +10,
        // 0 shows +0, -5 shows -5.
        holder.scoreAmtText.setText((score.getScore()<0 ? "":"+")+score.getScore());
        // No placeholder or disk strategy is set here, unlike the user lists;
        // skipMemoryCache(false) keeps Glide's memory cache in use.
        GlideApp.with(mContext)
                .load(score.getImage())
                .apply(RequestOptions.centerCropTransform())
                .skipMemoryCache(false)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .into(holder.scoreImage);
        holder.creationTime.setText(Utils.getFormattedTime(score.getCreatedAt()));
    }


    @Override
    public int getItemCount() {
        return likeList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

}
