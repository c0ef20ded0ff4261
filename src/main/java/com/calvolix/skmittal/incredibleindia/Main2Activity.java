/*
 * Shows the main feed of posts stored under the Blog node and lets the device user like, comment
 * on and follow post authors, with header badges for notifications and messages. The device's
 * ANDROID_ID, held in mAuth, serves as the user's key under every node the activity reads or
 * writes. onCreate wires the header buttons and builds one FirebaseRecyclerAdapter over Blog,
 * whose populateViewHolder binds each row and attaches the like, comment and follow handlers;
 * BlogViewHolder fills the row's text, images and profile links. Likes, comments and follows are
 * written as Realtime Database entries, and each one also pushes a record to the post owner's
 * User_Notification list and bumps that owner's counter in a transaction. onStart refreshes the
 * two badge counters, and onStop together with an onDisconnect hook records the user's last-seen
 * time.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-screen activity; all Firebase listeners it registers are one-shot reads except the feed
 * adapter's, which onDestroy releases through cleanup().
 */
public class Main2Activity extends AppCompatActivity             {


    /**
     * Points at users/<mAuth>; it is reassigned on every comment post and like click before the
     * read that builds the entry.
     */
    public DatabaseReference mDatabaseUser1;
    private DatabaseReference mDatabase1;
    private ObservableRecyclerView mBlogList;
    private DatabaseReference mDatabase;
    /**
     * The device's Settings.Secure.ANDROID_ID string, used as the current user's id when matching
     * uid fields, naming likes and followers, and addressing New_Users and User_Notification
     * children.
     */
    private String mAuth;
    CircleImageView profile;
    TextView notyText;
    ImageButton notification;
    ImageButton chat;
    TextView messageText;
    private CircleImageView floatingActionButtonn;
    private DatabaseReference mDatabaseLike;
    /**
     * Default shared preferences; "userimage" and "DisplayName" are read from it whenever a like,
     * comment, follow or notification entry is written, with "" as the fallback.
     */
    SharedPreferences preferences;
    /**
     * New_Users/<mAuth>/time. It is assigned later in onCreate than the chat click handlers, but
     * those handlers read the field only at click time, after onCreate has finished.
     */
    DatabaseReference status;
    /**
     * USELESS node; a comment record is pushed here when the commenter's instance-id token differs
     * from the post's devicetoken.
     */
    private DatabaseReference useless;
    /**
     * Together with follow below, these are reassigned every time a row's follow state is bound,
     * so each time they hold the references of the most recently bound row.
     */
    DatabaseReference following;
    DatabaseReference follow;
    private DatabaseReference mDatabaseComment;
    ProgressBar progressBar;
    public DatabaseReference mDatabaseCurrentUser;
    LinearLayoutManager mlinearLayoutManager;
    public DatabaseReference mDatabaseUsers;
    /**
     * Notification node; a like record with the liker's name, image and the post's devicetoken is
     * pushed here when the tokens differ.
     */
    private DatabaseReference individual ;
    String newToken;
    /**
     * Set when the like button is tapped and cleared once the like toggle has been applied; the
     * read callback acts only while it is true.
     */
    private boolean mProcessLike=false;
    private String mPost_key =null;
    /**
     * Holds the input field of whichever full-screen dialog was opened last; the comment post
     * handler reads the text through this field.
     */
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar mytoolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mytoolbar);
        profile = findViewById(R.id.profile);
        chat =  findViewById(R.id.message);
        notyText = findViewById(R.id.notyText);
        messageText = findViewById(R.id.messageText);
        notification = findViewById(R.id.notification);
        // ANDROID_ID is stable for the app on a device, so the same value is read again in
        // onStart, onStop and the holder setters.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        // The badge text and the bell icon open the same Usernotificatios screen, both passing
        // back="no".
        notyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Usernotificatios.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });

        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamps the last-seen time with the server clock and opens Chatting only after
                // that write succeeds; if the write fails, the chat screen does not open.
                status.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Intent ii=new Intent(Main2Activity.this, Chatting.class);
                        ii.putExtra("back","no");
                        startActivity(ii);
                    }
                });

            }
        });


        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Usernotificatios.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });

        // The avatar URL saved in preferences; with no saved value, Glide is given an empty string
        // and the view stays without an image.
        String userImage = preferences.getString("userimage","");
        Glide.with(getApplicationContext()).load(userImage).into(profile);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(intent);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(intent);
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Intent ii=new Intent(Main2Activity.this, Chatting.class);
                        ii.putExtra("back","no");
                        startActivity(ii);
                    }
                });

            }
        });

        // Reads ADS/<mAuth> once and writes ads="Yes" only when that node does not exist yet. The
        // first launch on a device creates it, and later launches leave any existing value
        // untouched.
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth);
        mDatabase1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()){
                    mDatabase1.child("ads").setValue("Yes");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // New_Users/<mAuth>/time is the last-seen stamp written from here, from onStop and from
        // the chat buttons.
        status = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("time");
        status.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Registers a server-side write that runs when this client's connection drops, so
                // the stamp is updated even if onStop never runs. Registering it inside the read
                // callback means it happens only after the database has answered once.
                status.onDisconnect().setValue(ServerValue.TIMESTAMP);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        floatingActionButtonn =  findViewById(R.id.p);
        progressBar=findViewById(R.id.progressbar);
        Glide.with(this)
                .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/addd.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                .into(floatingActionButtonn);

        // The round image acts as the compose button and opens PostActivity.
        floatingActionButtonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                startActivity(intent);
            }
        });

       mDatabaseCurrentUser = FirebaseDatabase.getInstance().getReference().child("Blog");
      mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");

      individual = FirebaseDatabase.getInstance().getReference().child("Notification");
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
        useless = FirebaseDatabase.getInstance().getReference().child("USELESS");

        mDatabaseUsers=FirebaseDatabase.getInstance().getReference().child("users");
            // keepSynced keeps these nodes mirrored in the local cache while the app runs, so the
            // many single-value reads below answer from fresh local data rather than waiting on
            // the server each time.
            mDatabaseUsers.keepSynced(true);
            mDatabase.keepSynced(true);
            mDatabaseLike.keepSynced(true);

        mDatabaseComment.keepSynced(true);
            mBlogList = (ObservableRecyclerView)findViewById(R.id.blog_list);
            mBlogList.setHasFixedSize(true);
            mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // This manager replaces the one set just above. With reverseLayout and stackFromEnd both
        // on, the adapter's last child, the highest key under Blog, is drawn at the top and the
        // list starts scrolled there.
        mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mlinearLayoutManager.setReverseLayout(true);
        mlinearLayoutManager.setStackFromEnd(true);
        mBlogList.setLayoutManager(mlinearLayoutManager);

        // FirebaseUI adapter that listens to every child of Blog, turns each into a Blog object
        // and calls populateViewHolder as rows appear or data changes. BlogViewHolder is passed as
        // a class, so the adapter creates the holders itself.
        final FirebaseRecyclerAdapter<Blog, BlogViewHolder> blogAdapter=new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                Blog.class,
                R.layout.blog_row,
                Main2Activity.BlogViewHolder.class,
                mDatabase
        ){

            @Override
            public void onDataChanged() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void populateViewHolder(final BlogViewHolder viewHolder, final Blog model, int position) {
                // The row's database key under Blog; every read and write below for this row is
                // addressed by it.
                final String post_key = getRef(position).getKey();

                viewHolder.setDesc(model.getDesc());
                // Images are loaded from Blog/<key>/images by setImage, separately from the model,
                // because the model does not carry them.
                viewHolder.setImage(getApplicationContext(), model.getImage(),post_key);
                viewHolder.setUserimage(Main2Activity.this,model.getUserimage(),post_key);
                viewHolder.setUsername(Main2Activity.this,model.getUsername(),post_key);
                viewHolder.setLikeBtn(getApplicationContext(),post_key);
                viewHolder.follow(getApplicationContext(),post_key);


                 // A fresh read of the post supplies the author uid and the time stamp. The time
                 // line is filled only when the post has a uid child.
                 mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                   if (dataSnapshot.hasChild("uid")) {
                        String uid =(String) dataSnapshot.child("uid").getValue();
                       // The stored time is converted to text first, so both a Long and a numeric
                       // string parse. GetTimeAgo turns it into the label, for example a stamp
                       // from earlier the same day.
                       long timeago = Long.parseLong(dataSnapshot.child("time").getValue().toString());
                       long duration = (timeago);
                       final String ago = GetTimeAgo.getTimeAgo(duration, getApplicationContext());
                       viewHolder.mTimeTextView.setText(ago);

                       mDatabaseUsers.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                           @Override
                           public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.hasChild("image")){
                                String image=(String) snapshot.child("image").getValue();
                            }
                           }
                           @Override
                           public void onCancelled(@NonNull DatabaseError error) {

                           }
                       });
                   }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });



                // One read of Likes/<key> gives both the number of likers and whether any exist,
                // which decides whether the count label is clickable.
                mDatabaseLike.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        final long count = snapshot.child("likes").getChildrenCount();

                        // Only posts with at least one like get a clickable count that opens the
                        // likers list.
                        if (snapshot.child("likes").exists()){
                          viewHolder.mLikeCount.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  // The visible window frame is measured so that the dialog view
                                  // can be forced to the full screen size (factor 1f) in both
                                  // directions.
                                  Rect displayRectangle = new Rect();
                                  Window window = Main2Activity.this.getWindow();
                                  window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                  AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this, R.style.DialogFullscreen);
                                  ViewGroup viewGroup = findViewById(android.R.id.content);
                                  // Inflated against the content view with attachToRoot false, so
                                  // the layout parameters are resolved from that parent but the
                                  // view is attached only through builder.setView.
                                  View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, viewGroup, false);
                                  dialogView.setMinimumWidth((int)(displayRectangle.width() * 1f));
                                  dialogView.setMinimumHeight((int)(displayRectangle.height() * 1f));
                                  builder.setView(dialogView);
                                  AlertDialog alertDialog = builder.create();
                                  ObservableRecyclerView mBlogList1 =   dialogView.findViewById(R.id.blog_list);
                                  ImageButton back =  dialogView.findViewById(R.id.backk);
                                   editText=   dialogView.findViewById(R.id.input);
                                  FloatingActionButton post=dialogView.findViewById(R.id.post);
                                  // The shared customview layout doubles as the comment screen;
                                  // its input and send button are hidden here because the likers
                                  // list is read-only.
                                  editText.setVisibility(View.GONE);
                                  post.setVisibility(View.GONE);
                                  mBlogList1.setHasFixedSize(true);
                                  mBlogList1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                  LinearLayoutManager mlinearLayoutManager1;
                                  mlinearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                                  mlinearLayoutManager1.setReverseLayout(true);
                                  mlinearLayoutManager1.setStackFromEnd(true);
                                  mBlogList1.setLayoutManager(mlinearLayoutManager1);

                                  // Lists Likes/<key>/likes; each like entry stored there carries
                                  // userimage, username and uid, which BlogNewUsers and
                                  // NewUsers.BlogChatViewHolder display.
                                  final DatabaseReference mDatabaseL      = FirebaseDatabase.getInstance().getReference().child("Likes");

                                  FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder> blogAdapter=new FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder>(
                                          BlogNewUsers.class,
                                          R.layout.new_userslist_row,
                                          NewUsers.BlogChatViewHolder.class,
                                          mDatabaseL.child(post_key).child("likes")

                                  ) {
                                      @Override
                                      protected void populateViewHolder(NewUsers.BlogChatViewHolder viewHolder, BlogNewUsers model, int position) {
                                          final String post_keyy = getRef(position).getKey();
                                          viewHolder.setUserimage(Main2Activity.this, model.getUserimage(), post_keyy);
                                          viewHolder.setUsername(Main2Activity.this, model.getUsername(), post_keyy);
                                          viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {

                                                  // Tapping a liker re-reads that like entry to get
                                                  // its uid and opens UserProfile with it; the entry's
                                                  // key is the liker's id.
                                                  mDatabaseL.child(post_key).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                      @Override
                                                      public void onDataChange(DataSnapshot snapshot) {
                                                          String uid= snapshot.child("uid").getValue(String.class);
                                                          Intent ty=new Intent(getApplicationContext(),UserProfile.class);
                                                          ty.putExtra("uid",uid);
                                                          startActivity(ty);

                                                      }
                                                      @Override
                                                      public void onCancelled(@NonNull DatabaseError error) {
                                                      }
                                                  });

                                              }
                                          });

                                      }


                                  };

                                  mBlogList1.setAdapter(blogAdapter);
                                  // Dismissing the dialog, including through the back button
                                  // below, calls cleanup() to stop this adapter's listener on the
                                  // likes list.
                                  alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                      @Override
                                      public void onDismiss(DialogInterface dialog) {
                                          blogAdapter.cleanup();
                                      }
                                  });
                                  alertDialog.show();
                                  // The back button only dismisses, and the dismiss listener above
                                  // does the cleanup.
                                  back.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          alertDialog.dismiss();

                                      }
                                  });
                              }
                          });

                        } else {
                            // Rows are recycled, so a post without likes must drop a click
                            // listener left over from the post that was shown in this row before.
                            viewHolder.mLikeCount.setOnClickListener(null);
                        }

                        // Singular for zero and one, plural above one: 0 gives "0 like", 1 gives
                        // "1 like", 3 gives "3 likes".
                        if (count == 0) {
                            viewHolder.mLikeCount.setText("0 like");
                        } else if (count == 1) {
                            String cn = String.valueOf(count);
                            String c = cn + " like";
                            viewHolder.mLikeCount.setText(c);
                        } else if (count > 1) {
                            String cn = String.valueOf(count);
                            String c = cn + " likes";
                            viewHolder.mLikeCount.setText(c);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // Counts Blog_Comment/<key>/comments; zero shows the prompt "add comment" instead
                // of a number.
                mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        final long count = snapshot.getChildrenCount();

                        if (count == 0) {
                            viewHolder.mCommentCount.setText("add comment");
                        } else if (count == 1) {
                            String cn = String.valueOf(count);
                            String c = cn + " comment";
                            viewHolder.mCommentCount.setText(c);
                        } else if (count > 1) {
                            String cn = String.valueOf(count);
                            String c = cn + " comments";
                            viewHolder.mCommentCount.setText(c);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            // Opens the full-screen comment dialog for this post, with the comment list, an input
            // field and a send button.
            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // get the Rectangle of your screen
                    Rect displayRectangle = new Rect();
                    Window window = Main2Activity.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    // inflate and adjust layout
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this,R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, viewGroup, false);
                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1f));
                    dialogView.setMinimumHeight((int)(displayRectangle.height() * 1f));
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();

                    ObservableRecyclerView mBlogList1 =   dialogView.findViewById(R.id.blog_list);
                    ImageButton back =  dialogView.findViewById(R.id.backk);
                      editText=   dialogView.findViewById(R.id.input);
                     FloatingActionButton post=dialogView.findViewById(R.id.post);
                  // Send handler. It writes the comment, notifies the post owner and may push a
                  // record to USELESS. These three steps run as independent reads and do not wait
                  // for one another.
                  post.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {


                          mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);

                          // Trimmed text; blank or whitespace-only input is ignored and nothing is
                          // written.
                          final String desc_val = editText.getText().toString().trim();

                          if (!TextUtils.isEmpty(desc_val)) {
                              // The send button stays disabled until the comment write completes,
                              // so repeated taps cannot post duplicates; both outcomes below
                              // re-enable it.
                              post.setClickable(false);
                              final DatabaseReference newPost = mDatabaseComment;


                              mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                  @Override
                                  public void onDataChange(DataSnapshot dataSnapshot) {

                                      String userImage = preferences.getString("userimage", "");
                                      String displayName= preferences.getString("DisplayName","");

                                      Map dataMap = new HashMap();
                                      dataMap.put("desc",desc_val);
                                      dataMap.put("userimage",userImage);
                                      dataMap.put("username",displayName);
                                      dataMap.put("uid",mAuth);
                                      dataMap.put("time", ServerValue.TIMESTAMP);

                                      // Each comment gets its own push key under
                                      // Blog_Comment/<key>/comments, with desc, the sender's image
                                      // and name from preferences, uid=mAuth and a server time
                                      // stamp.
                                      newPost.child(post_key).child("comments").push().setValue(dataMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                          @Override
                                          public void onComplete(@NonNull Task<Void> task) {

                                              // On success the input is cleared for the next
                                              // comment; on failure the text is kept and a toast
                                              // reports it.
                                              if (task.isSuccessful()){

                                                  post.setClickable(true);
                                                  editText.getText().clear();

                                              } else {
                                                  post.setClickable(true);
                                                  Toast.makeText(Main2Activity.this, "Comment not posted", Toast.LENGTH_SHORT).show();
                                              }
                                          }
                                      });

                                  }

                                  @Override
                                  public void onCancelled(DatabaseError databaseError) {

                                  }

                              });

                              // Notifies the post owner: the owner's uid is read from the post,
                              // and a "commented on your post" entry is pushed under
                              // User_Notification/<owner>/Mynotifications.
                              final  DatabaseReference unoty= FirebaseDatabase.getInstance().getReference().child("User_Notification");
                              mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                  @Override
                                  public void onDataChange(@NonNull DataSnapshot snapshot) {
                                      String uid=snapshot.child("uid").getValue(String.class);
                                      Map dataMap = new HashMap();
                                      dataMap.put("desc","commented on your post");
                                      String userImage = preferences.getString("userimage", "");
                                      String displayName= preferences.getString("DisplayName","");
                                      dataMap.put("userimage",userImage);
                                      dataMap.put("username",displayName);
                                      // In this entry uid holds the post owner's id, the same id
                                      // as its parent node, unlike the follow entry, which stores
                                      // the follower's id.
                                      dataMap.put("uid",uid);
                                      dataMap.put("time",ServerValue.TIMESTAMP);
                                      dataMap.put("post_key",post_key);
                                      unoty.child(uid).child("Mynotifications").push().setValue(dataMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                          @Override
                                          public void onSuccess(Void unused) {
                                              DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                              // The counter is incremented in a transaction, which
                                              // the database reruns on conflict, so two
                                              // notifications arriving together both count.
                                              // onStart reads this count for the bell badge.
                                              c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                  @Override
                                                  public Transaction.Result doTransaction(MutableData currentData) {
                                                      Long count = currentData.getValue(Long.class);
                                                      // A missing counter starts at 1; an existing value
                                                      // of 4 becomes 5.
                                                      currentData.setValue(count == null ? 1 : count + 1);
                                                      return Transaction.success(currentData);
                                                  }

                                                  @Override
                                                  public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                  }
                                              });
                                          }
                                      });
                                  }

                                  @Override
                                  public void onCancelled(@NonNull DatabaseError error) {

                                  }
                              });

                              // Fetches this device's instance-id token and compares it with the
                              // post's devicetoken; a USELESS record is pushed only when they
                              // differ.
                              mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                  @Override
                                  public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                      FirebaseInstanceId.getInstance().getInstanceId()
                                              .addOnSuccessListener(Main2Activity.this, new OnSuccessListener<InstanceIdResult>() {
                                                  @Override
                                                  public void onSuccess(InstanceIdResult instanceIdResult) {

                                                      String Nnewtoken = instanceIdResult.getToken();

                                                      String ntoken = (String) dataSnapshot.child("devicetoken").getValue();
                                                      String userImage = preferences.getString("userimage", "");
                                                      String displayName = preferences.getString("DisplayName", "");

                                                      Map dataMap = new HashMap();

                                                      dataMap.put("desc", desc_val);
                                                      dataMap.put("userimage", userImage);
                                                      dataMap.put("username", displayName);
                                                      dataMap.put("token", dataSnapshot.child("devicetoken").getValue());

                                                      // If the post has no devicetoken, ntoken is null,
                                                      // equals returns false and the record is pushed,
                                                      // carrying a null token.
                                                      if (!Nnewtoken.equals(ntoken)) {
                                                          useless.push().setValue(dataMap);
                                                      }
                                                  }
                                              });

                                  }

                                  @Override
                                  public void onCancelled(@NonNull DatabaseError error) {

                                  }
                              });




                          }
                      }
                  });
                    // Same newest-at-top arrangement as the feed; the second manager replaces the
                    // first.
                    mBlogList1.setHasFixedSize(true);
                    mBlogList1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    LinearLayoutManager mlinearLayoutManager1;
                    mlinearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                    mlinearLayoutManager1.setReverseLayout(true);
                    mlinearLayoutManager1.setStackFromEnd(true);
                    mBlogList1.setLayoutManager(mlinearLayoutManager1);

                    // Reassigns the shared comment reference to the same Blog_Comment path that
                    // the rest of this row's code uses.
                    mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
                    // Lists the post's comments using MainActivity's holder and the
                    // blog_row_comment layout; each comment stores desc, userimage, username, uid
                    // and time, matching the Blog model's getters used here.
                    FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> blogAdapter=new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(
                            Blog.class,
                            R.layout.blog_row_comment,
                            MainActivity.BlogViewHolder.class,
                            mDatabaseComment.child(post_key).child("comments")
                    ) {
                        @Override
                        protected void populateViewHolder(MainActivity.BlogViewHolder viewHolder, Blog model, int position) {
                            final String post_keyy = getRef(position).getKey();
                            viewHolder.setDesc(Main2Activity.this,model.getDesc(),post_keyy);
                            viewHolder.setUserimage(Main2Activity.this,model.getUserimage(),post_keyy);
                            viewHolder.setUsername(Main2Activity.this,model.getUsername(),post_keyy);

                            // Tapping a comment's button reads that comment again to decide where
                            // to go: MyProfile if it is the device user's own comment, otherwise
                            // UserProfile with the author's uid, name and image.
                            viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            String un=snapshot.child("username").getValue(String.class);
                                            String image=snapshot.child("userimage").getValue(String.class);
                                            String uid=snapshot.child("uid").getValue(String.class);
                                            // A comment without a uid leads nowhere; the tap does
                                            // nothing.
                                            if (uid != null) {
                                                if (uid.equals(mAuth)) {
                                                    Intent k = new Intent(Main2Activity.this, MyProfile.class);
                                                   startActivity(k);
                                                } else {
                                                    Intent ty = new Intent(Main2Activity.this, UserProfile.class);
                                                    ty.putExtra("uid", uid);
                                                    ty.putExtra("name",un);
                                                    ty.putExtra("image",image);
                                                    startActivity(ty);
                                                }
                                            }

                                        }
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                                }
                            });

                        }
                    };

                    mBlogList1.setAdapter(blogAdapter);


                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            blogAdapter.cleanup();
                        }
                    });
                    alertDialog.show();
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });
                }
            });

               // Reads the post's author, then decides whether to offer the follow button and
               // wires it.
               mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        String uid =snapshot.child("uid").getValue(String.class);
                        // Followers are kept under New_Users/<author>/Followers/<follower>, and
                        // the mirror entry under New_Users/<me>/Following/<author>.
                        follow= FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
                        following= FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");

                        follow.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {

                                // The button is shown only when the device user is not yet among
                                // the author's followers and is not the author; in every other
                                // case it is hidden. For example, on your own post it stays
                                // hidden.
                                if  (!snapshot.hasChild(mAuth) && !uid.equals(mAuth)){
                                        viewHolder.flw.setVisibility(View.VISIBLE);
                                        viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                    }else {
                                        viewHolder.flw.setVisibility(View.INVISIBLE);
                                    }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        // Follow or unfollow toggle, decided by a fresh read of the author's
                        // Followers at click time, not by the state seen when the row was bound.
                        viewHolder.flw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hidden immediately so a second tap cannot start another toggle
                                // while the reads are pending.
                                viewHolder.flw.setVisibility(View.INVISIBLE);

                                // Local references scoped to this author, so the toggle is not
                                // affected when the shared fields are reassigned by other rows
                                // being bound.
                                final DatabaseReference follow= FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
                                final DatabaseReference following= FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");


                                // Subscribing to an FCM topic named after the author's uid; the
                                // unfollow branch unsubscribes from the same topic.
                                FirebaseMessaging.getInstance().subscribeToTopic(uid);

                                follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        // Not yet following: the follow path runs. It queues a
                                        // push record, writes both sides of the relation, notifies
                                        // the author and then shows a toast.
                                        if  (!snapshot.hasChild(mAuth)){

                                            // Pushes {name, token} under Follow_Push, where token
                                            // is the author's devicetoken read from
                                            // New_Users/<author> and name is the follower's
                                            // display name.
                                            final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                            followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    final DatabaseReference uu = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid);
                                                    uu.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String userImage = preferences.getString("userimage", "");
                                                            String displayName = preferences.getString("DisplayName", "");
                                                            String t = snapshot.child("devicetoken").getValue(String.class);
                                                            Map dataMap = new HashMap();
                                                            dataMap.put("name", displayName);
                                                            dataMap.put("token", t);
                                                            followpush.push().setValue(dataMap);

                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });



                                            String userImage = preferences.getString("userimage", "");
                                            String displayName = preferences.getString("DisplayName", "");
                                            Map dataMap = new HashMap();
                                            dataMap.put("username", displayName);
                                            dataMap.put("uid", mAuth);
                                            dataMap.put("userimage", userImage);
                                            // The follower entry is written first; the Following
                                            // mirror, the notification and the toast happen only
                                            // after it succeeds.
                                            follow.child(mAuth).setValue(dataMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void unused) {
                                                    DatabaseReference x = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid);
                                                    x.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String p = snapshot.child("username").getValue(String.class);
                                                            String p1 = snapshot.child("uid").getValue(String.class);
                                                            String p2 = snapshot.child("userimage").getValue(String.class);
                                                            Map data = new HashMap();
                                                            data.put("username", p);
                                                            data.put("uid", p1);
                                                            data.put("userimage", p2);
                                                            // The mirror entry copies the author's username, uid
                                                            // and userimage from New_Users/<author>; a missing
                                                            // field is written as null, and setValue omits it.
                                                            following.child(uid).setValue(data);
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });
                                                    final  DatabaseReference unoty= FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String uid=snapshot.child("uid").getValue(String.class);
                                                            Map dataMap = new HashMap();
                                                            // Follow notification for the author, pushed under
                                                            // their Mynotifications. Here uid is the follower's
                                                            // id, and post_key links the notification to the
                                                            // post that was followed from.
                                                            dataMap.put("desc","started following you");
                                                        String userImage = preferences.getString("userimage", "");
                                                        String displayName= preferences.getString("DisplayName","");
                                                        dataMap.put("userimage",userImage);
                                                        dataMap.put("username",displayName);
                                                        dataMap.put("uid",mAuth);
                                                            dataMap.put("time",ServerValue.TIMESTAMP);
                                                            dataMap.put("post_key",post_key);
                                                            unoty.child(uid).child("Mynotifications").push().setValue(dataMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void unused) {
                                                                    DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                    c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                        @Override
                                                                        public Transaction.Result doTransaction(MutableData currentData) {
                                                                            Long count = currentData.getValue(Long.class);
                                                                            currentData.setValue(count == null ? 1 : count + 1);
                                                                            return Transaction.success(currentData);
                                                                        }

                                                                        @Override
                                                                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                        }
                                                                    });
                                                                }
                                                            });

                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });
                                                    // Shown once the follower entry is saved, without
                                                    // waiting for the mirror entry or the notification.
                                                    Toast.makeText(Main2Activity.this, "Started Following", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }else if (snapshot.hasChild(mAuth)) {
                                            // Already following: the topic subscription and both
                                            // relation entries are removed, and the add-person
                                            // icon is restored; the button stays hidden until the
                                            // row is bound again.
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(uid);
                                            follow.child(mAuth).removeValue();
                                            following.child(uid).removeValue();
                                            viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                            Toast.makeText(Main2Activity.this, "Unfollowed", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });


                            }
                        });


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // Like toggle: removes the user's like if present, otherwise writes it and
                // notifies the owner; then both counters are refreshed.
                viewHolder.mLikeButton.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {

                          // Raised before the read so that the read callback applies the toggle;
                          // each branch lowers it after acting.
                          mProcessLike = true;
                          mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);

                          // Reads the whole Likes node once and checks Likes/<key>/likes/<mAuth>
                          // inside it.
                          mDatabaseLike.addListenerForSingleValueEvent(new ValueEventListener() {
                              @Override
                              public void onDataChange(DataSnapshot dataSnapshot) {

                                  if (mProcessLike) {

                                      if (dataSnapshot.child(post_key).child("likes").hasChild(mAuth)) {

                                          // Unlike: removing the entry and refreshing the heart
                                          // and count in place.
                                          mDatabaseLike.child(post_key).child("likes").child(mAuth).removeValue();
                                          showLikeCount(viewHolder, post_key);
                                          mProcessLike = false;
                                      } else {
                                          String userImage = preferences.getString("userimage", "");

                                          String displayName = preferences.getString("DisplayName", "");
                                          final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                          mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                              @Override
                                              public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                  String uid = snapshot.child("uid").getValue(String.class);
                                                  Map dataMap = new HashMap();
                                                  dataMap.put("userimage", userImage);
                                                  dataMap.put("username", displayName);
                                                  dataMap.put("uid", mAuth);
                                                  dataMap.put("time", ServerValue.TIMESTAMP);
                                                  dataMap.put("post_key", post_key);
                                                  // The like entry is keyed by the user's id, so a
                                                  // user holds at most one like per post; writing
                                                  // again overwrites the same child.
                                                  mDatabaseLike.child(post_key).child("likes").child(mAuth).setValue(dataMap);
                                                  // The database applies a write to its local cache
                                                  // before the server confirms it, so this refresh
                                                  // normally already sees the new like.
                                                  showLikeCount(viewHolder, post_key);

                                                  // Liked notification for the post owner; as with
                                                  // comments, uid here is the owner's id.
                                                  Map dataMap1 = new HashMap();
                                                  dataMap1.put("desc", "liked your post");
                                                  dataMap1.put("userimage", userImage);
                                                  dataMap1.put("username", displayName);
                                                  dataMap1.put("uid", uid);
                                                  dataMap1.put("time", ServerValue.TIMESTAMP);
                                                  dataMap1.put("post_key", post_key);
                                                  unoty.child(uid).child("Mynotifications").push().setValue(dataMap1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                      @Override
                                                      public void onSuccess(Void unused) {

                                                          DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                          c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                              @Override
                                                              public Transaction.Result doTransaction(MutableData currentData) {
                                                                  Long count = currentData.getValue(Long.class);
                                                                  currentData.setValue(count == null ? 1 : count + 1);
                                                                  return Transaction.success(currentData);
                                                              }

                                                              @Override
                                                              public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                              }
                                                          });
                                                      }
                                                  });
                                              }

                                              @Override
                                              public void onCancelled(@NonNull DatabaseError error) {

                                              }
                                          });

                                          // Pushes {name, image, token} to the Notification node
                                          // when this device's instance-id token differs from the
                                          // post's devicetoken. A missing devicetoken counts as
                                          // different.
                                          mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                              @Override
                                              public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                  FirebaseInstanceId.getInstance().getInstanceId()
                                                          .addOnSuccessListener(Main2Activity.this, new OnSuccessListener<InstanceIdResult>() {
                                                              @Override
                                                              public void onSuccess(InstanceIdResult instanceIdResult) {

                                                                  newToken = instanceIdResult.getToken();

                                                                  String ntoken = (String) dataSnapshot.child("devicetoken").getValue();


                                                                  Map dataMap = new HashMap();

                                                                  dataMap.put("name", displayName);

                                                                  dataMap.put("image", userImage);

                                                                  dataMap.put("token", dataSnapshot.child("devicetoken").getValue());

                                                                  if (!newToken.equals(ntoken)) {

                                                                      individual.push().setValue(dataMap);
                                                                  }


                                                              }
                                                          });

                                              }

                                              @Override
                                              public void onCancelled(@NonNull DatabaseError error) {

                                              }
                                          });


                                          // Lowered right after the writes are started, not when
                                          // they finish.
                                          mProcessLike = false;
                                      }
                                  }

                              }

                              @Override
                              public void onCancelled(@NonNull DatabaseError error) {

                              }
                          });




                          // A one-element array lets the anonymous listener store the count, since
                          // a captured local variable cannot be reassigned inside it.
                          final long[] count = new long[1];
                          mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                              @Override
                              public void onDataChange(DataSnapshot snapshot) {

                                  count[0] = snapshot.getChildrenCount();

                                  if (count[0] == 0) {
                                      viewHolder.mLikeCount.setText("0 like");
                                  } else if (count[0] == 1) {
                                      String cn = String.valueOf(count[0]);
                                      String c = cn + " like";
                                      viewHolder.mLikeCount.setText(c);
                                  } else if (count[0] > 1) {
                                      String cn = String.valueOf(count[0]);
                                      String c = cn + " likes";
                                      viewHolder.mLikeCount.setText(c);
                                  }

                              }
                              @Override
                              public void onCancelled(@NonNull DatabaseError error) {

                              }
                          });
                          // Refreshes the comment label with the same wording as the initial bind:
                          // 0 gives "add comment", 2 gives "2 comments".
                          mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                              @Override
                              public void onDataChange(DataSnapshot snapshot) {

                                  final long count = snapshot.getChildrenCount();

                                  if (count == 0) {
                                      viewHolder.mCommentCount.setText("add comment");
                                  } else if (count == 1) {
                                      String cn = String.valueOf(count);
                                      String c = cn + " comment";
                                      viewHolder.mCommentCount.setText(c);
                                  } else if (count > 1) {
                                      String cn = String.valueOf(count);
                                      String c = cn + " comments";
                                      viewHolder.mCommentCount.setText(c);
                                  }

                              }

                              @Override
                              public void onCancelled(@NonNull DatabaseError error) {

                              }
                          });

                      }
                  });

            }


        };
        // Attaching the adapter starts its listener on Blog; until data arrives the progress bar
        // stays visible.
        mBlogList.setAdapter(blogAdapter);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Refreshes one row after a like change: the heart icon through setLikeBtn, then the count
     * text from a fresh read of the likes list.
     */
    private void showLikeCount(final BlogViewHolder viewHolder, String post_key) {
        viewHolder.setLikeBtn(getApplicationContext(), post_key);
        mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                long count = snapshot.getChildrenCount();
                // Same wording as the bind code in one expression: 0 gives "0 like", 1 gives "1
                // like", 2 gives "2 likes".
                viewHolder.mLikeCount.setText(count == 0 ? "0 like" : count + (count == 1 ? " like" : " likes"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Row holder for the feed. The adapter receives only this class and creates the holders
     * itself, so it stays public static with a constructor taking the row View.
     */
    public static class BlogViewHolder extends RecyclerView.ViewHolder {
        View mView;

        private  Button button;
        private TextView mLikeCount;
        private TextView mCommentCount;
        private ImageButton comment;
        ImageButton mLikeButton;
        ImageButton flw;
        private TextView mTimeTextView;
        /**
         * Pager adapter built from the post's image URLs in setImage; it is null for posts without
         * images.
         */
        ViewPagerAdapter adapter;

        DatabaseReference mDatabaseLike;
        DatabaseReference mDatabase;
        String mAuth;
        List<Object> values;
        String[] array;
        int[] arr;

        /**
         * The number of images found for the bound post; more than one selects the swipeable pager
         * with its tab indicator.
         */
        int switcherImage2;
        int counter=-1;
        Button buttonn;


        /**
         * Looks up the row's views once and opens its own Likes and Blog references, so the
         * setters can run reads without the activity.
         */
        public BlogViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
             buttonn=(Button)mView.findViewById(R.id.yes);
           mTimeTextView = (TextView) mView.findViewById(R.id.single_time);
            mLikeButton = (ImageButton) mView.findViewById(R.id.like_btn);
            flw=(ImageButton)mView.findViewById(R.id.follow);
            mLikeCount = (TextView) mView.findViewById(R.id.like);
            mCommentCount = (TextView) mView.findViewById(R.id.c);
            comment=(ImageButton)mView.findViewById(R.id.coment_btn);

            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");

            // Keeps Likes cached so the heart state can be read quickly for each bound row.
            mDatabaseLike.keepSynced(true);

        }

        /**
         * Shows a red heart if Likes/<key>/likes has a child named after this device's id,
         * otherwise the white one.
         */
        public void setLikeBtn(final Context ctt, final String post_key) {
             mAuth = Settings.Secure.getString(ctt.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

             mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                 @Override
                 public void onDataChange(DataSnapshot dataSnapshot) {

                     if (dataSnapshot.hasChild(mAuth)) {
                         mLikeButton.setBackgroundResource(R.drawable.red);
                     } else {
                         mLikeButton.setBackgroundResource(R.drawable.white_herat);

                     }

                 }

                 @Override
                 public void onCancelled(DatabaseError databaseError) {

                 }

             });
         }

        /**
         * Plain text binding of the post body.
         */
        public void setDesc(String dec_text) {
            TextView post_text = (TextView) mView.findViewById(R.id.post_text);
            post_text.setText(dec_text);
        }

        /**
         * Sets the author name and makes it open that author's profile, chosen by a fresh read of
         * the post.
         */
        public void setUsername(final Context ii, String username,final  String post_key) {
            TextView post_username = (TextView) mView.findViewById(R.id.post_username);
            post_username.setText(username);
            mAuth = Settings.Secure.getString(ii.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            post_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            String uid=snapshot.child("uid").getValue(String.class);
                            String dt=snapshot.child("devicetoken").getValue(String.class);
                            String un=snapshot.child("username").getValue(String.class);
                            String image=snapshot.child("userimage").getValue(String.class);

                            // Own post goes to MyProfile, anyone else's to UserProfile, both with
                            // the post key, uid, token, name and image as extras. A post without a
                            // uid matches neither side and opens nothing because of the null
                            // checks.
                            if (mAuth.equals(uid)){
                                Intent k = new Intent(ii, MyProfile.class);
                                k.putExtra("u", post_key);
                                k.putExtra("uid", uid);
                                k.putExtra("token",dt);
                                k.putExtra("name",un);
                                k.putExtra("image",image);
                                if (uid != null){
                                    ii.startActivity(k);}
                            }else {
                                Intent ty = new Intent(ii, UserProfile.class);
                                ty.putExtra("u", post_key);
                                ty.putExtra("uid", uid);
                                ty.putExtra("token",dt);
                                ty.putExtra("name",un);
                                ty.putExtra("image",image);
                                if (uid != null){
                                    ii.startActivity(ty);}
                            }



                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }
            });

        }

        /**
         * Chooses between two pagers for the post's images: post_image with a tab indicator for
         * several images, post_image1 for one or none.
         */
        public void setImage(final Context ctx, String image, final  String post_key) {

            final HeightWrappingViewPager post_image=  (HeightWrappingViewPager) mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager post_image1= (HeightWrappingViewPager) mView.findViewById(R.id.post_image1);
            final TabLayout     tabLayout =  (TabLayout)mView.findViewById(R.id.tab_layout)   ;
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            final DatabaseReference matchRef =
                    FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key).child("images");
            matchRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // The images node is read as a map from child key to URL, and the pager gets
                    // the values in the map's iteration order.
                    Map<String,String> map = (HashMap<String, String>)snapshot.getValue();

                    if (map!=null) {

                        // arr exists only to carry the count: its length equals the number of
                        // URLs, so 3 images give switcherImage2 = 3.
                        values = new ArrayList<Object>(map.values());
                        arr=new  int[values.size()];
                        array =values.toArray(new String[0]);
                        adapter = new ViewPagerAdapter(ctx,array,post_key);
                        switcherImage2=arr.length;
                    } else {
                        // Without images the adapter is reset to null so that a recycled row does
                        // not keep showing the previous post's pictures.
                        adapter = null;
                        switcherImage2 = 0;
                    }
                    // For example, 3 URLs show post_image with indicator dots, 1 URL shows
                    // post_image1, and 0 shows post_image1 with no adapter.
                    if (switcherImage2 > 1) {

                        post_image.setVisibility(View.VISIBLE);
                        post_image1.setVisibility(View.GONE);
                        post_image.setAdapter(adapter);
                        tabLayout.setupWithViewPager(post_image, true);

                    }else {


                        // The single-image pager is still tied to the tab layout, so the indicator
                        // follows whichever pager is visible.
                        post_image1.setVisibility(View.VISIBLE);
                        post_image1.setAdapter(adapter);
                        post_image.setVisibility(View.GONE);

                        tabLayout.setupWithViewPager(post_image1, true);}
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });



        }

        /**
         * Loads the author's avatar and makes it open the same profile as a tap on the name.
         */
        public void setUserimage(final Context ctx, String userimage, final String post_key) {
            ImageView post_userimage = (ImageView) mView.findViewById(R.id.user_image);
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            post_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            String uid=snapshot.child("uid").getValue(String.class);
                            String dt=snapshot.child("devicetoken").getValue(String.class);
                            String un=snapshot.child("username").getValue(String.class);
                            String image=snapshot.child("userimage").getValue(String.class);

                            if (mAuth.equals(uid)){
                                Intent k = new Intent(ctx, MyProfile.class);
                                k.putExtra("u", post_key);
                                k.putExtra("uid", uid);
                                k.putExtra("token",dt);
                                k.putExtra("name",un);
                                k.putExtra("image",image);
                                if (uid != null){
                                    ctx.startActivity(k);}
                            }else {
                                Intent ty = new Intent(ctx, UserProfile.class);
                                ty.putExtra("u", post_key);
                                ty.putExtra("uid", uid);
                                ty.putExtra("token",dt);
                                ty.putExtra("name",un);
                                ty.putExtra("image",image);
                                if (uid != null){
                                    ctx.startActivity(ty);}
                            }



                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }
            });
            // Glide loads the avatar URL from the model into the circular image view.
            Glide.with(ctx).load(userimage).into(post_userimage);
        }
        public void follow(final Context ctt, final String post_key) {


        }
    }

    /**
     * Each time the screen becomes visible, it checks connectivity and then refreshes the
     * notification and message badges from User_Notification/<mAuth>.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Offline shows a blocking dialog and skips both badge reads.
        if (!isConnected(Main2Activity.this)) {
            buildDialog(Main2Activity.this).show();
        } else {

        final  DatabaseReference  c = FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth);
               c.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // count is the notification total raised by the like, comment and follow
                // transactions. Above zero the badge shows it and the bell shakes; zero hides the
                // badge. A missing counter leaves the badge as the layout defined it.
                if (snapshot.child("count").exists()){
                    long count=snapshot.child("count").getValue(long.class);
                    if (count>0){
                        notyText.setVisibility(View.VISIBLE);
                        // The leading space is part of the badge text; a count of 7 shows " 7".
                        notyText.setText(" "+count);
                        notification.setBackgroundResource(R.drawable.notification_full);
                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        notification.startAnimation(myAnim);
                    }else {
                        notyText.setVisibility(View.INVISIBLE);
                        notification.setBackgroundResource(R.drawable.noty);

                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // count2 drives the message badge the same way; it is read from the same node but in a
        // second listener.
        final  DatabaseReference  chat = FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth);
        chat.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("count2").exists()){
                    long count=snapshot.child("count2").getValue(long.class);
                    if (count>0){
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(" "+count);
                        // The local reference is also named chat, so the ImageButton field must be
                        // reached through Main2Activity.this.
                        Main2Activity.this.chat.setBackgroundResource(R.drawable.message_full);
                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        Main2Activity.this.chat.startAnimation(myAnim);
                    }else {
                        messageText.setVisibility(View.INVISIBLE);
                        Main2Activity.this.chat.setBackgroundResource(R.drawable.message);

                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {


            }
        });

        }

    }

    /**
     * Stops the feed adapter's database listener before the activity is torn down; the dialog
     * adapters clean up on their own dismiss.
     */
    @Override
    protected void onDestroy() {
        if (mBlogList != null && mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        super.onDestroy();
    }

    /**
     * Writes the last-seen time when the screen stops, but only if a network is up; offline, the
     * onDisconnect hook from onCreate covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (isConnected(Main2Activity.this)) {
            // Uses the status reference set in onCreate, which has always run before onStop.
            status.setValue(ServerValue.TIMESTAMP);
        }

    }



    /**
     * Returns true only when the active network is connected or connecting and either the Wi-Fi or
     * the mobile network is as well. An active network of any other type, such as Ethernet alone,
     * gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) return true;
            else return false;
        } else
            return false;
    }

    /**
     * Builds but does not show the offline dialog; onStart calls show() on the result.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        // Not cancelable, so the user must choose a button: open Wi-Fi settings or quit.
        builder.setMessage("Sorry you need an internet connection to use the app.").setCancelable(false).setPositiveButton("Connect to Wifi", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            }
        }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, leaving the app.
                finishAffinity();
            }
        });

        return builder;
    }

}
