/*
 * Supplies an expandable list: each group is an ActTitle for a date, and its children are that
 * title's Act entries. A child with no content is drawn as a lesson header row, and a child with
 * content is drawn as an activity row with type, counts and status. Binding reads shared static
 * state from Course.current and DataModule.instance. The header icons write Lesson.current before
 * opening another activity. Activity rows can start a background file download whose completion
 * clears a flag on the Content. setActList, setListener and setLongListener must all be called
 * before the list shows or is tapped, because the adapter uses those fields without null checks.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.DanmuActivity;
import cn.cyronex.iatt3.course.LessonCountActivity;
import cn.cyronex.iatt3.course.LessonVideoActivity;
import cn.cyronex.iatt3.course.bean.ActTitle;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UnderActAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private String coursePath;
	private List<ActTitle> titles;
	private ChildOnLongClickListener longListener;
	private ChildOnClickListener listener;
	/**
	 * Child view type ids. They must stay within 0 to getChildTypeCount() minus one, because the
	 * list keeps recycled views per type.
	 */
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;
	/**
	 * Created once in the constructor with the default locale, and reused for every lesson start
	 * time.
	 */
	private SimpleDateFormat ymdhm;
	private IatApplication iApp;

	public UnderActAdapter(Activity context, String coursePath, IatApplication iaplication) {
		this.context = context;
		this.coursePath = coursePath;
		this.iApp = iaplication;
		ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * Requests the data item's file by its dataId and writes it to file. Either outcome clears the
	 * content's downloading flag, which getChildView set just before calling this method.
	 */
	private void downFile(final File file, final Content content) {
		byte[] bye = CommunalProto.FileDownload
				.newBuilder()
				.setId(content.getData().getDataId())
				.build()
				.toByteArray();
		HashMap<String, Object> map = Utils.centerToBytes(200002, bye);
		MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
			@Override
			public void onSuccess() {
				content.setDown(false);
			}

			@Override
			public void onFailed() {
				// Deletes any partly written file, so that file.exists() in getChildView does not
				// treat it as present.
				file.delete();
				content.setDown(false);
			}
		});
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return titles.get(groupPosition).getActs().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildTypeCount() {
		// BaseExpandableListAdapter reports one child type, so this returns 2, covering TYPE1 (0)
		// and TYPE2 (1).
		return super.getChildTypeCount() + 1;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		Act act = (Act) getChild(groupPosition, childPosition);
		// Acts without content are lesson header rows. This makes content non-null on every TYPE2
		// path in getChildView.
		if (act.getContent() == null) {
			return TYPE1;
		} else {
			return TYPE2;
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup arg4) {
		int type = TYPE1;
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		final Act act = (Act) getChild(groupPosition, childPosition);
		final Content content = act.getContent();
		type = getChildType(groupPosition, childPosition);
		// A recycled view is reused only if the type stored under R.id.type2 matches. Otherwise a
		// new layout of the right kind is inflated, so a holder is never cast to the wrong class.
		if (convertView == null || ((Integer) convertView.getTag(R.id.type2)) != type) {
			switch (type) {
			case TYPE1:
				convertView = LayoutInflater.from(context).inflate(R.layout.s_act_title_item, null, false);
				holder1 = new ViewHolder1(convertView);
				// Two tags per row: R.id.type1 holds the holder and R.id.type2 holds the Integer
				// type that the reuse check reads.
				convertView.setTag(R.id.type1, holder1);
				convertView.setTag(R.id.type2, type);
				break;
			case TYPE2:
				convertView = LayoutInflater.from(context).inflate(R.layout.act_item, null, false);
				holder2 = new ViewHolder2(convertView);
				convertView.setTag(R.id.type1, holder2);
				convertView.setTag(R.id.type2, type);
				break;
			}
		} else {
			switch (type) {
			case TYPE1:
				holder1 = (ViewHolder1) convertView.getTag(R.id.type1);
				break;
			case TYPE2:
				holder2 = (ViewHolder2) convertView.getTag(R.id.type1);
				break;
			}
		}
		switch (type) {
			case TYPE1:
				// For actType 20001 the row shows only a colored label. Time and all three icons
				// are hidden, and they must be set back to visible in the other branch because
				// views are recycled.
				if (act.getActType() == 20001) {
					holder1.actTitleText.setTextColor(Color.parseColor("#00A2FF"));
					holder1.actTitleText.setText(context.getString(R.string.lesson_out));
					holder1.actTimeText.setVisibility(View.GONE);
					holder1.delBtnIcon.setVisibility(View.GONE);
					holder1.xiaojieIcon.setVisibility(View.GONE);
					holder1.danmuIcon.setVisibility(View.GONE);
				} else {
					holder1.actTitleText.setTextColor(Color.parseColor("#00B215"));
					holder1.actTitleText.setText(context.getString(R.string.lesson) + act.getSeqNum());
					holder1.actTimeText.setVisibility(View.VISIBLE);
					if (act.getLessonStartTime() > 0) {
						// The pattern yields "yyyy-MM-dd HH:mm". substring(10) drops the first ten
						// date characters and keeps the space plus "HH:mm".
						holder1.actTimeText.setText(ymdhm.format(new Date(act.getLessonStartTime())).substring(10));
					} else {
						// With no recorded start time (zero or negative), the time shown is the
						// start of the act's period, looked up with the room's period id.
						holder1.actTimeText.setText(DataModule.instance.getPeriodStaTime(act.getStartPeriod(), DataModule.instance.getRoomPId(act.getRoomId())));
					}
					long parsedId;
					try {
						// A lessonId that is missing or not numeric makes parsing throw. It
						// becomes 0, which hides the danmu icon below.
						parsedId = Long.parseLong(act.getLessonId());
					} catch (Exception e) {
						e.printStackTrace();
						parsedId = 0;
					}
					// Copied into a final local so the click listener can capture the value from
					// this bind.
					final long lessonId = parsedId;
					if (lessonId > 0) {
						holder1.danmuIcon.setVisibility(View.VISIBLE);
					} else {
						holder1.danmuIcon.setVisibility(View.GONE);
					}

					holder1.danmuIcon.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context, DanmuActivity.class);
							intent.putExtra("lessonId", lessonId);
							context.startActivity(intent);
						}
					});
					// The xiaojie icon is shown only when the current course has a non-zero term
					// id.
					if (Course.current.getTermId() != 0) {
						holder1.xiaojieIcon.setVisibility(View.VISIBLE);
					} else {
						holder1.xiaojieIcon.setVisibility(View.GONE);
					}
					holder1.xiaojieIcon.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Lesson.current is assigned even when the lookup returns null. The
							// activity opens only for a found lesson.
							Lesson.current = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
							if (Lesson.current != null) {
								Intent intent = new Intent(context, LessonCountActivity.class);
								context.startActivity(intent);
							}
						}
					});
					if (act.isHaveVideo()) {
						holder1.delBtnIcon.setVisibility(View.VISIBLE);
					} else {
						holder1.delBtnIcon.setVisibility(View.GONE);
					}
					holder1.delBtnIcon.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Unlike the xiaojie handler, Lesson.current is left unchanged when no
							// lesson is found.
							Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
							if (lesson != null) {
								Lesson.current = lesson;
								Intent intent = new Intent(context, LessonVideoActivity.class);
								context.startActivity(intent);
							}
						}
					});
				}
				break;
			case TYPE2:
				holder2.statisLayout.setVisibility(View.VISIBLE);
				String typeText = "";
				String contentName = "";
				// replaceFirst removes only the first newline in the name. Later newlines stay.
				if (Utils.isNoEmpty(content.getContentName())) {
					contentName = content.getContentName().replaceFirst("\n", "");
				}
				holder2.markIcon.setVisibility(View.VISIBLE);
				holder2.markText.setVisibility(View.VISIBLE);
				if (content != null && content.getType() == 24000) {
					typeText = context.getString(R.string.data);
					holder2.typeText.setBackgroundResource(R.drawable.act_type_data);
					holder2.typeText.setTextColor(Color.parseColor("#75EE83"));
					// Within data content, mime types 4 and 5 switch the label and colors to the
					// video style.
					if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
						typeText = context.getString(R.string.video);
						holder2.typeText.setBackgroundResource(R.drawable.act_type_video);
						holder2.typeText.setTextColor(Color.parseColor("#77C4FA"));
					}
					holder2.subReadIcon.setImageResource(R.drawable.read_num);
					holder2.subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
					holder2.timeAveIcon.setImageResource(R.drawable.use_time_icon);

					// useTime is in milliseconds. Example: 90000 becomes 90 s, which falls in the
					// minute branch as 1.5, shown as "1.50m". With the ".00" pattern a value below
					// one prints without a leading zero, e.g. 0.5 shows as ".50".
					float time = content.getUseTime() / 1000f;
					if (time > 0) {
						if (time < 60) {
							DecimalFormat f = new DecimalFormat(".00");
							holder2.timeAveText.setText(f.format(time) + "s");
						} else if (time < 3600) {
							DecimalFormat f = new DecimalFormat(".00");
							holder2.timeAveText.setText(f.format(time / 60) + "m");
						} else if (time < 60 * 60 * 24) {
							DecimalFormat f = new DecimalFormat(".00");
							holder2.timeAveText.setText(f.format(time / 3600) + "h");
						} else {
							DecimalFormat f = new DecimalFormat(".00");
							holder2.timeAveText.setText(f.format(time / (3600 * 24)) + "d");
						}
					} else {
						// Zero or negative use time always shows "0.00m", whatever its size would
						// have been.
						holder2.timeAveText.setText("0.00m");
					}
					holder2.markIcon.setVisibility(View.GONE);
					holder2.markText.setVisibility(View.GONE);
				} else if (content.getType() == 24003 || content.getType() == 24012) {
					typeText = context.getString(R.string.paper);
					if (content.getType() == 24012) {
						typeText = context.getString(R.string.group_work);
					}
					holder2.typeText.setBackgroundResource(R.drawable.act_type_option);
					holder2.typeText.setTextColor(Color.parseColor("#EE737F"));
					holder2.subReadIcon.setImageResource(R.drawable.subed_icon);
					holder2.subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
					holder2.timeAveIcon.setImageResource(R.drawable.average_icon);
					holder2.timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") + context.getString(R.string.score));
					holder2.markIcon.setImageResource(R.drawable.no_mark_icon);
					holder2.markText.setText(content.getMarkCnt()+"");
				} else {
					holder2.typeText.setBackgroundResource(R.drawable.act_type_option);
					holder2.typeText.setTextColor(Color.parseColor("#EE737F"));
					if (content.getType() == 24001) {
						// For 24001 a score of 0 selects the wj label. Otherwise allowMult 1
						// selects mult, and any other value selects only.
						if (content.getScore() == 0) {
							typeText = context.getString(R.string.wj);
						} else {
							if (content.getAllowMult() == 1) {
								typeText = context.getString(R.string.mult);
							} else {
								typeText = context.getString(R.string.only);
							}
						}
					} else if (content.getType() == 24002) {
						typeText = context.getString(R.string.reply);
					} else if (content.getType() == 24007) {
						typeText = context.getString(R.string.debate);
					} else if (content.getType() == 24006) {
						typeText = context.getString(R.string.task);
					}
					holder2.subReadIcon.setImageResource(R.drawable.subed_icon);
					holder2.subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
					holder2.timeAveIcon.setImageResource(R.drawable.average_icon);
					// Shows average over the maximum score, e.g. "3.5/10" followed by the score
					// suffix. An empty average prints "0.00".
					holder2.timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") + "/" + content.getScore() + context.getString(R.string.score));
					holder2.markIcon.setImageResource(R.drawable.no_mark_icon);
					holder2.markText.setText(content.getMarkCnt() + "");
				}
				// The final mark visibility decision for every TYPE2 row: hidden for 24000 and
				// 24001, shown for every other type.
				if (content.getType() == 24000 || content.getType() == 24001) {
					holder2.markIcon.setVisibility(View.GONE);
					holder2.markText.setVisibility(View.GONE);
				} else {
					holder2.markIcon.setVisibility(View.VISIBLE);
					holder2.markText.setVisibility(View.VISIBLE);
				}

				holder2.typeText.setText(typeText);
				if (content.getType() == 24003 || content.getType() == 24012) {
					// Loads the child contents from the database on each bind and sums their
					// scores. Example: three questions scored 2, 3 and 5 give "name(3" + q_cnt +
					// "|10" + score + ")".
					List<Content> contents = content.getContents(iApp.getEachDBManager());
					int totalScore = 0;
					for (int i = 0; i < contents.size(); i++) {
						totalScore += contents.get(i).getScore();
					}
					holder2.titleText.setText(contentName + "(" + contents.size() + context.getString(R.string.q_cnt) + "|" + totalScore + context.getString(R.string.score) + ")");
				} else {
					holder2.titleText.setText(contentName);
				}

				holder2.statusText.setVisibility(View.VISIBLE);
				// Status 1, 3 and 4 each show a label. Any other status hides the view, and data
				// content (24000) always hides it.
				if (act.getStatus() == 1) {
					holder2.statusText.setText(context.getString(R.string.ongoing));
				} else if (act.getStatus() == 3) {
					holder2.statusText.setText("待解密");
				} else if (act.getStatus() == 4) {
					holder2.statusText.setText(context.getString(R.string.decrypted));
				} else {
					holder2.statusText.setVisibility(View.GONE);
				}

				if (content.getType() == 24000) {
					holder2.statusText.setVisibility(View.GONE);
				}
				// Only non-video items with storage type 25000 are fetched to local storage, at
				// coursePath/courseId/actFile/dataId.data.
				if (content.getData().getStorageType() == 25000
						&& content.getData().getMimeType() != 5
						&& content.getData().getMimeType() != 4) {
					final File file = new File(coursePath + "/" + act.getCourseId() + "/actFile/" + content.getData().getDataId() + "." + content.getData().getData());
					// Skips the download if the file exists, a download for this content is
					// running, this act was already tried, the id is not positive, or the act is
					// deleted.
					if (!file.exists() && !content.isDown() && !act.isNoDown() && content.getData().getDataId() > 0 && act.getIsdel() == 0) {
						// Both flags are set before the request so that rebinding the same row
						// does not start a second download. The act's flag is never cleared here,
						// so each Act object gets one attempt.
						content.setDown(true);
						act.setNoDown(true);
						downFile(file, content);
					}
				}
			break;
		}
		// Listeners are reattached on every bind so the positions they capture match the current
		// row.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v, groupPosition, childPosition);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				longListener.onLongClick(v, groupPosition, childPosition);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return titles.get(groupPosition).getActs().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup arg3) {
		GViewHolder holder = null;
		// The date is expected as "yyyy-MM-dd…": characters 5–7 give the month and 8–10 the day,
		// each followed by its localized unit.
		ActTitle title = titles.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.s_lesson_title_item2, null, false);
			holder = new GViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GViewHolder) convertView.getTag();
		}
		holder.lessonTitleText.setText(title.getDate().substring(5, 7) + context.getString(R.string.month) + title.getDate().substring(8, 10) + context.getString(R.string.day));
		holder.lessonWeekText.setText(title.getWeek());
		holder.iconImage.setVisibility(View.VISIBLE);
		// The icon reflects the expanded state, which the list passes in on every redraw of the
		// header.
		if (isExpand) {
			holder.iconImage.setImageResource(R.drawable.s_shouqi);
		} else {
			holder.iconImage.setImageResource(R.drawable.s_zhankai);
		}
		// Padding is in raw pixels and is reapplied on every bind.
		convertView.findViewById(R.id.content_layout).setPadding(25, 25, 0, 25);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change when the data changes and are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * A null list is ignored and the old data stays. Otherwise the shallow copy means later adds
	 * or removes on the caller's list do not change the adapter until the next call, though the
	 * ActTitle objects are shared.
	 */
	public void setActList(ArrayList<ActTitle> titles) {
		if (titles != null) {
			this.titles = (ArrayList<ActTitle>) titles.clone();
			notifyDataSetChanged();
		}
	}

	public void setListener(ChildOnClickListener listener) {
		this.listener = listener;
	}

	public void setLongListener(ChildOnLongClickListener longListener) {
		this.longListener = longListener;
	}

	/**
	 * Receives long presses on child rows, with the group and child positions of the pressed row.
	 */
	public interface ChildOnLongClickListener {
		public abstract void onLongClick(View view, int groupPosition, int childPosition);
	}

	/**
	 * Receives taps on child rows. setListener must have been called before any tap, since the row
	 * handler calls it without a check.
	 */
	public interface ChildOnClickListener {
		public abstract void onClick(View view, int groupPosition, int childPosition);
	}

	static class ViewHolder2 {
		@InjectView(R.id.type)
		TextView typeText;

		@InjectView(R.id.title)
		TextView titleText;

		@InjectView(R.id.mark_iv)
		ImageView markIcon;

		@InjectView(R.id.mark_tv)
		TextView markText;

		@InjectView(R.id.sub_read_iv)
		ImageView subReadIcon;

		@InjectView(R.id.sub_read_tv)
		TextView subReadText;

		@InjectView(R.id.time_ave_iv)
		ImageView timeAveIcon;

		@InjectView(R.id.time_ave_tv)
		TextView timeAveText;

		@InjectView(R.id.statis_layout)
		LinearLayout statisLayout;

		@InjectView(R.id.status)
		TextView statusText;

		@InjectView(R.id.push_iv)
		ImageView pushIcon;

		ViewHolder2(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Holder for lesson header rows: title, time and the three action icons.
	 */
	static class ViewHolder1 {
		@InjectView(R.id.act_title)
		TextView actTitleText;

		@InjectView(R.id.act_time)
		TextView actTimeText;

		@InjectView(R.id.del_btn)
		ImageView delBtnIcon;

		@InjectView(R.id.xiaojie)
		ImageView xiaojieIcon;

		@InjectView(R.id.danmu)
		ImageView danmuIcon;

		ViewHolder1(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Holder for date group rows.
	 */
	static class GViewHolder {
		@InjectView(R.id.lesson_title)
		TextView lessonTitleText;

		@InjectView(R.id.lesson_week)
		TextView lessonWeekText;

		@InjectView(R.id.icon)
		ImageView iconImage;

		GViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
