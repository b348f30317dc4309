package asd.makemyplan.feed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.base.BaseActivity;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Comment;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.adapters.CommentListAdapter;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/*
* This activity provides an interface using which user(s) can view and add comments on a 'Plan'.
* */

public class ViewCommentsActivity extends BaseActivity {

    /**
     * Comes from the "plan" intent extra; getParseQuery dereferences it, so this activity cannot
     * load without that extra.
     */
    private Plan plan;
    private ImageButton sendButton;
    private EditText commentEditText;
    private CircularImageView userImage;
    /**
     * Handed to the adapter by reference, so this is the list the rows are drawn from.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Collects parsed results across loads and is emptied only on refresh, so a non-refresh load
     * adds to what is already there.
     */
    private List<Comment> commentListBuffer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_view_comments_activity);

        // Getting the 'Plan' passed using the intent
        plan = (Plan) getIntent().getSerializableExtra("plan");

        // Order matters: initViews sets listeners on the views found here, and plan is assigned
        // before loading starts because the query reads it.
        createViews();
        initViews();
        startLoading();
    }

    // Creates send button, text-field and user image
    private void createViews(){
        sendButton = findViewById(R.id.send_btn);
        commentEditText = findViewById(R.id.comment_edit_text);
        userImage = findViewById(R.id.user_image);
    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        // Online, fresh comments are fetched with the cache as fallback. Offline, the cache is
        // read first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_COMMENT_TABLE);

        // If user is connected to the internet
        if(Utils.isNetAvailable(getApplicationContext())) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        }
        // If user is not connected to the internet
        else{
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        // Filtering comments by the plan
        query.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());

        return query;

    }

    @Override
    public void setQuerySortingOrder(ParseQuery<ParseObject> query) {
        // Oldest first, so the newest comment ends up at the bottom next to the input field.
        query.orderByAscending("createdAt");
    }

    @Override
    public void setBaseActivityViews() {
        setRecyclerView(new CommentListAdapter(getApplication(), commentList), getParseQuery());
        setSwipeRefreshLayout();
        setToolbarTitle("Comments");
        setErrorLayout();
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> results, Integer operationCode,
                                      boolean isRefresh) {
        // ***** Method not used *****
    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> resultList, boolean isRefresh) {
        // Clearing the comment-list in case of refresh
        if(isRefresh) {
            // Without this, a refresh would append the same rows again after the ones already
            // shown.
            commentListBuffer.clear();
        }

        // If result query is not empty
        if(resultList != null) {

            for (ParseObject temp : resultList) { // Looping through each query result
                Comment comment = new Comment();
                comment.setParseObject(temp);
                commentListBuffer.add(comment); // Adding object to the buffer array list
            }

        }

        // Setting data in the list view
        showData("No comments yet!", commentListBuffer, commentList);
    }

    private void initViews(){
        // Setting user image
        GlideApp.with(getApplicationContext())
                .load(Constants.CURRENT_USER_PROFILE_PIC)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImage);

        // Starting profile when user image is clicked
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's own profile, using the same extra keys the list
                // adapters use for other users.
                Intent plannerProfileActivity = new Intent(getApplicationContext(),
                        ViewOthersProfileActivity.class);
                plannerProfileActivity.putExtra("creator_id", Constants.CURRENT_USER_UID);
                plannerProfileActivity.putExtra("creator_profile_url",
                        Constants.CURRENT_USER_PROFILE_PIC);
                plannerProfileActivity.putExtra("creator_name",
                        Constants.CURRENT_USER_DISPLAY_NAME);
                plannerProfileActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(plannerProfileActivity);
            }
        });

        // Creating an on click listener for send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If comment text is not blank
                if(!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    // Calling method to add comment
                    ParseDatabaseHelper.addComment(commentEditText.getText().toString(), plan);

                    // Clearing text-field
                    commentEditText.setText(null);
                    // The text is cleared only after it has been read for the save.
                    commentEditText.clearFocus();

                    // Refreshing screen
                    onRefresh();

                    // Removes any earlier "Comment can't be empty" error once a valid comment is
                    // sent.
                    hideSnackBar();

                }else{
                    showErrorSnackBar("Comment can't be empty");
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
