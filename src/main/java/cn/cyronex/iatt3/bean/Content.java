/*
 * Models one content item that is either built from a row of the "content" table through a Cursor
 * or converted from a CommunalProto.ContentPb message, and then written back to the same tables.
 * The cursor constructors copy scalar columns and resolve the data, correct, answer and notation
 * ids with separate queries on "data_resource". The proto constructors branch on the content type,
 * creating option lists, child Content objects recursively and local DataResource objects numbered
 * by application.getLastLocalDataId(). Child contents and options are loaded lazily into the
 * contents and options lists on first access, and a non-null list is never re-queried. Setters
 * that take an EachDBManager write one column of the row matched by content_id and act_id and then
 * mirror the value in the field; save() inserts the row, its resources, its children and its
 * options in that order.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class Content {
	
	private String actId;
	private String contentId;
	private String pId;
	private int seqNum;
	private int type;
	/**
	 * Main body resource; stays null in the cursor constructor when no data_resource row matches
	 * data_id.
	 */
	private DataResource data;
	private String contentName;
	private int allowMult;
	/**
	 * Correct-answer resource, never null after the cursor constructors because a missing row
	 * falls back to an empty DataResource. For option and true/false items its data is a string of
	 * '0'/'1' flags, one per option, as read by getCorrectsAbc.
	 */
	private DataResource correct;
	/**
	 * Learner answer resource; the cursor constructors also default it to an empty DataResource,
	 * which setAnswer(IatApplication, String) and setAnswerId rely on because they dereference it.
	 */
	private DataResource answer;
	private int score;
	private int gotScore; //客观题显示成绩
	private int optionNum; //选项数量
	private int replyNum; //回复类型
	/**
	 * May remain null after any constructor; save and the cursor constructor check for that.
	 */
	private DataResource notation;
	/**
	 * Null means not loaded yet: getOption and getOptions then query the "option" table once and
	 * cache the result.
	 */
	private List<Option> options;  // 单选项 和 多选项
	/**
	 * Child items of a composite; null means not loaded, and the getContent/getContents methods
	 * fill it from rows whose p_id is this contentId.
	 */
	private List<Content> contents; // 组合题
	private String analysis; //解析
	private long markTime; //批阅时间 -- answer:
	private String mark; //评语 -- answer:
	private int needReadTime; //答题时间
	private int readedTime; //答题时间
	private int readed; //阅读
	private int markCnt; //批阅次数
	private int replyCnt; //回复次数
	private String cacheData; //缓存的答案
	/**
	 * Only set by the constructors that take a chapterId; save does not write it.
	 */
	private long chapterId;
	private List<EditItem> datas;
	private List<EditItem> correts;
	private String average;
	private int useTime;
	/**
	 * Held in memory only; no method reads or writes it in the database.
	 */
	private boolean isDown;
	
	/**
	 * 通过数据库数据来构建
	 * @param contentObj
	 */
	public Content(Cursor contentObj, EachDBManager dbManager) {
		// Columns are read by name from the row the cursor currently points at, so the caller must
		// position the cursor first and remains responsible for closing it.
		actId = contentObj.getString(contentObj.getColumnIndex("act_id"));
		contentId = contentObj.getString(contentObj.getColumnIndex("content_id"));
		pId = contentObj.getString(contentObj.getColumnIndex("p_id"));
		seqNum = contentObj.getInt(contentObj.getColumnIndex("seq_num"));
		type = contentObj.getInt(contentObj.getColumnIndex("content_type"));
		// Each resource id is converted to a string for the "id=?" selection and looked up with
		// its own query; the first matching row becomes the resource.
		Cursor dataObj = dbManager.rawQuery("data_resource", null, "id=?", 
				new String[] {contentObj.getLong(contentObj.getColumnIndex("data_id"))+"" }, null, null);
		if(dataObj.moveToNext()) {
			data = new DataResource(dataObj);
		}
		// Each sub-cursor is closed as soon as its row is read, so only the caller's cursor stays
		// open.
		dataObj.close();
		contentName = contentObj.getString(contentObj.getColumnIndex("content_name"));
		allowMult = contentObj.getInt(contentObj.getColumnIndex("allowMult"));
		score = contentObj.getInt(contentObj.getColumnIndex("score"));
		gotScore = contentObj.getInt(contentObj.getColumnIndex("gotScore"));
		Cursor correctObj = dbManager.rawQuery("data_resource", null, "id=?", 
				new String[] {contentObj.getLong(contentObj.getColumnIndex("correct_id"))+"" }, null, null);
		if(correctObj.moveToNext()) {
			correct = new DataResource(correctObj);
		} else
			correct = new DataResource();
		correctObj.close();
		Cursor answerObj = dbManager.rawQuery("data_resource", null, "id=?",
				new String[] {contentObj.getLong(contentObj.getColumnIndex("answer_id"))+"" }, null, null);
		if(answerObj.moveToNext()) {
			answer = new DataResource(answerObj);
		} else
			answer = new DataResource();
		answerObj.close();
		Cursor notationObj = dbManager.rawQuery("data_resource", null, "id=?",
				new String[] {contentObj.getLong(contentObj.getColumnIndex("notation_id"))+"" }, null, null);
		if(notationObj.moveToNext()) {
			notation = new DataResource(notationObj);
		}
		notationObj.close();
		cacheData = contentObj.getString(contentObj.getColumnIndex("cache_data"));
		optionNum = contentObj.getInt(contentObj.getColumnIndex("option_num"));
		replyNum = contentObj.getInt(contentObj.getColumnIndex("reply_num"));
		analysis = contentObj.getString(contentObj.getColumnIndex("analysis"));
		mark = contentObj.getString(contentObj.getColumnIndex("mark"));
		markTime = contentObj.getLong(contentObj.getColumnIndex("mark_time"));
		needReadTime = contentObj.getInt(contentObj.getColumnIndex("need_read_time"));
		readedTime = contentObj.getInt(contentObj.getColumnIndex("readed_time"));
		readed = contentObj.getInt(contentObj.getColumnIndex("readed"));
		markCnt = contentObj.getInt(contentObj.getColumnIndex("mark_cnt"));
		replyCnt = contentObj.getInt(contentObj.getColumnIndex("reply_cnt"));
		average = contentObj.getString(contentObj.getColumnIndex("average"));
		useTime = contentObj.getInt(contentObj.getColumnIndex("useTime"));
	}
	
	/**
	 * 通过数据库数据来构建，并记录所属章节
	 * @param contentObj
	 */
	public Content(Cursor contentObj, EachDBManager dbManager, long chapterId) {
		// Chapter id is not a column of the row, so it is supplied by the caller after the shared
		// cursor setup.
		this(contentObj, dbManager);
		this.chapterId = chapterId;
	}
	
	/**
	 * 通过对象来构建
	 * @param contentProto
	 */
	public Content(CommunalProto.ContentPb contentProto, IatApplication application) {
		// This constructor never assigns actId or pId, so both stay null unless set later.
		contentId = contentProto.getId()+"";
		data = new DataResource(contentProto.getDataResource(), contentProto.getDataResource().getId());
		contentName = contentProto.getContentName();
		type = contentProto.getContentType().getNumber();
		// Stores the multi-select flag as 1 or 0 so it matches the integer "allowMult" column.
		allowMult = contentProto.getOptionContent() !=null ? ( contentProto.getOptionContent().getIsMult() ? 1 : 0) : 0;
		// Option items get a locally numbered correct resource whose data is the corrects flag
		// string from the message; storage type 25001 and mime type 1 are fixed here. Other types
		// leave correct and answer null, and reply items are handled below.
		if(contentProto.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
			//单选题 多选题
			correct = new DataResource();
			correct.setDataId(application.getLastLocalDataId());
			correct.setStorageType(25001);
			correct.setMimeType(1);
			correct.setData(contentProto.getOptionContent().getCorrects());
			optionNum = contentProto.getOptionContent().getOptionNum();
			score = contentProto.getOptionContent().getScore();
			if(contentProto.getOptionContent().getOptionsCount() > 0) {
				options = new ArrayList<Option>();
				for (int j = 0; j < contentProto.getOptionContent().getOptionsCount(); j++) {
					CommunalProto.OptionItemPb optionItemPbObj = contentProto.getOptionContent().getOptions(j);
					// actId has not been assigned in this constructor, so each Option receives
					// null for it.
					Option option = new Option(optionItemPbObj, contentId,actId);
					options.add(option);
				}
			}
		} else if(contentProto.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
			//简答题
			//正确答案
			correct = new DataResource(contentProto.getReplyContent().getCorrect(), contentProto.getReplyContent().getCorrect().getId());
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(contentProto.getReplyContent().getReplyType().getNumber());
			score = contentProto.getReplyContent().getScore();
		}
	}
	
	/**
	 * @param contentProto
	 * @param application
	 * @param chapterId
	 * @param pId 组合题Id
	 */
	public Content(CommunalProto.ContentPb contentProto, IatApplication application,long chapterId,String pId) {
		// Same conversion as the two-argument proto constructor, plus composite types and a parent
		// id, with options receiving contentId in both id positions.
		contentId = contentProto.getId()+"";
		data = new DataResource(contentProto.getDataResource(), contentProto.getDataResource().getId());
		contentName = contentProto.getContentName();
		type = contentProto.getContentType().getNumber();
		this.pId = pId;
		allowMult = contentProto.getOptionContent() !=null ? ( contentProto.getOptionContent().getIsMult() ? 1 : 0) : 0;
		if(contentProto.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
			//单选题 多选题
			correct = new DataResource();
			correct.setDataId(application.getLastLocalDataId());
			correct.setStorageType(25001);
			correct.setMimeType(1);
			correct.setData(contentProto.getOptionContent().getCorrects());
			optionNum = contentProto.getOptionContent().getOptionNum();
			score = contentProto.getOptionContent().getScore();
			if(contentProto.getOptionContent().getOptionsCount() > 0) {
				options = new ArrayList<Option>();
				for (int j = 0; j < contentProto.getOptionContent().getOptionsCount(); j++) {
					CommunalProto.OptionItemPb optionItemPbObj = contentProto.getOptionContent().getOptions(j);
					Option option = new Option(optionItemPbObj, contentId,contentId);
					options.add(option);
				}
			}
		} else if(contentProto.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
			//简答题
			//正确答案
			correct = new DataResource(contentProto.getReplyContent().getCorrect(), contentProto.getReplyContent().getCorrect().getId());
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(contentProto.getReplyContent().getReplyType().getNumber());
			score = contentProto.getReplyContent().getScore();
		} else if(contentProto.getContentType() == CommunalProto.ContentType.PAPER || contentProto.getContentType() == CommunalProto.ContentType.TASK || 
				  contentProto.getContentType() == CommunalProto.ContentType.GROUP_WORK) {
			//组合题 简单填空
			contents = new ArrayList<Content>();
			// Composite types build one child per paper item through the five-argument
			// constructor, passing this contentId as both the child's pId and actId.
			for (int k = 0; k < contentProto.getPaperItemsCount(); k++) {
				CommunalProto.PaperItemPb paperItemPbObj = contentProto.getPaperItems(k);
				Content content = new Content(paperItemPbObj.getContent(), contentId,contentId,paperItemPbObj.getSeqNum(),application);
				contents.add(content);
			}
		}
		this.chapterId = chapterId;
	}
	
	/**
	 * 
	 * @param paperProto 从paper中构造的
	 * @param sPId
	 * @param application
	 */
	public Content(CommunalProto.ContentPb paperProto,String sPId,IatApplication application,String actId) {
		// actId is assigned first so the Option objects built below receive it.
		this.actId = actId;
		contentId = paperProto.getId()+"";
		data = new DataResource(paperProto.getDataResource(), paperProto.getDataResource().getId());
		contentName = paperProto.getContentName();
		type = paperProto.getContentType().getNumber();
		allowMult = paperProto.getOptionContent() !=null ? ( paperProto.getOptionContent().getIsMult() ? 1 : 0) : 0;
		// Unlike the other proto constructors, option and true/false items here get only an empty
		// answer resource and no correct resource; analysis is taken from the message.
		if(paperProto.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
			//单选题 多选题
			optionNum = paperProto.getOptionContent().getOptionNum();
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(1);
			score = paperProto.getOptionContent().getScore();
			
			analysis = paperProto.getOptionContent().getAnalysis();
			this.options = new ArrayList<Option>();
			if(paperProto.getOptionContent().getOptionsCount() > 0) {
				for (int j = 0; j < paperProto.getOptionContent().getOptionsCount(); j++) {
					CommunalProto.OptionItemPb optionItemPbObj = paperProto.getOptionContent().getOptions(j);
					Option option = new Option(optionItemPbObj, contentId,actId);
					this.options.add(option);
				}
			}
		} else if(paperProto.getContentType() == CommunalProto.ContentType.TF_QUESTION){
			//判断题
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(1);
			score = paperProto.getTfQuestion().getScore();
		} else if(paperProto.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
			//简答题
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(paperProto.getReplyContent().getReplyType().getNumber());
			score = paperProto.getReplyContent().getScore();
			analysis = paperProto.getReplyContent().getAnalysis();
		} else if(paperProto.getContentType() == CommunalProto.ContentType.EVALUATE_GROUP) {
			//组合题 简单填空
			this.contents = new ArrayList<Content>();
			for (int k = 0; k < paperProto.getPaperItemsCount(); k++) {
				CommunalProto.PaperItemPb paperItemPbObj = paperProto.getPaperItems(k);
				Content content = new Content(paperItemPbObj.getContent(), contentId,actId,paperItemPbObj.getSeqNum(),application);
				// contains relies on equals, which compares contentId only; a child whose proto id
				// is 0 takes actId as its id, so two such children collapse and only the first is
				// kept.
				if(!contents.contains(content))
					this.contents.add(content);
			}
		}
		this.pId = sPId;
		// New items start with readed 0.
		readed = 0;
	}
	
	/**
	 * 创建paper 下面的content
	 * @param paperProto
	 * @param pId 组合题Id
	 * @param actId id 为 0 时作为 contentId 使用
	 */
	public Content(CommunalProto.ContentPb paperProto,String pId,String actId ,int seqNum,IatApplication application) { // seqNum 只是组合题的小题需要的值
		// A zero proto id falls back to actId, e.g. id 0 with actId "42" gives contentId "42".
		contentId = paperProto.getId() != 0 ? paperProto.getId() +"" : actId;
		// A zero data resource id is replaced with a local id from getLastLocalDataId, so save()
		// will store the resource, which it skips for id 0.
		data = new DataResource(paperProto.getDataResource(), paperProto.getDataResource().getId() == 0 ? application.getLastLocalDataId() : paperProto.getDataResource().getId());
		contentName = paperProto.getContentName();
		this.seqNum = seqNum;
		type = paperProto.getContentType().getNumber();
		allowMult = paperProto.getOptionContent() != null  ? ( paperProto.getOptionContent().getIsMult() ? 1 : 0) : 0;
		needReadTime = paperProto.getNeedReadTime();
		// Option items get both a correct resource holding the corrects flags and an empty answer
		// resource, each with its own local id.
		if(paperProto.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
			//单选题 多选题
			correct = new DataResource();
			correct.setDataId(application.getLastLocalDataId());
			correct.setStorageType(25001);
			correct.setMimeType(1);
			correct.setData(paperProto.getOptionContent().getCorrects());
			optionNum = paperProto.getOptionContent().getOptionNum();
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(1);
			score = paperProto.getOptionContent().getScore();
			
			analysis = paperProto.getOptionContent().getAnalysis();
			this.options = new ArrayList<Option>();
			if(paperProto.getOptionContent().getOptionsCount() > 0) {
				for (int j = 0; j < paperProto.getOptionContent().getOptionsCount(); j++) {
					CommunalProto.OptionItemPb optionItemPbObj = paperProto.getOptionContent().getOptions(j);
					Option option = new Option(optionItemPbObj, contentId,actId);					
					this.options.add(option);
				}
			}
		} else if(paperProto.getContentType() == CommunalProto.ContentType.TF_QUESTION){
			//判断题
			correct = new DataResource();
			correct.setDataId(application.getLastLocalDataId());
			correct.setStorageType(25001);
			correct.setMimeType(1);
			// The boolean answer is encoded as option flags: true gives "100000", which
			// getCorrectsAbc turns into "A", and false gives "010000", which becomes "B".
			correct.setData(paperProto.getTfQuestion().getAnswer() ? "100000" : "010000");
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(1);
			score = paperProto.getTfQuestion().getScore();
		} else if(paperProto.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
			//简答题
			//正确答案
			correct = new DataResource(paperProto.getReplyContent().getCorrect(), paperProto.getReplyContent().getCorrect().getId());
			answer = new DataResource();
			answer.setDataId(application.getLastLocalDataId());
			answer.setStorageType(25001);
			answer.setMimeType(paperProto.getReplyContent().getReplyType().getNumber());
			score = paperProto.getReplyContent().getScore();
			analysis = paperProto.getReplyContent().getAnalysis();
		} else if(paperProto.getContentType() == CommunalProto.ContentType.PAPER || paperProto.getContentType() == CommunalProto.ContentType.TASK || paperProto.getContentType() == CommunalProto.ContentType.GROUP_WORK) {
			//组合题 简单填空
			this.contents = new ArrayList<Content>();
			for (int k = 0; k < paperProto.getPaperItemsCount(); k++) {
				CommunalProto.PaperItemPb paperItemPbObj = paperProto.getPaperItems(k);
				// Recursion passes this contentId down as the child's pId and keeps the same
				// actId, so nested children key their rows to the same act.
				Content content = new Content(paperItemPbObj.getContent(), contentId,actId,paperItemPbObj.getSeqNum(),application);
				this.contents.add(content);
			}
		}
		// Set at the end; the Option objects above already used the actId parameter directly.
		this.actId = actId;
		this.pId = pId;
		readed = 0;
	}
	
	/**
	 * When content is non-empty, the correct resource row and its in-memory data are overwritten
	 * first, which requires correct to be non-null. gotScore is then always written to the row
	 * selected by the actId argument rather than the field.
	 */
	public void close(EachDBManager dbManager, int gotScore, String actId,String content) {
		if(Utils.isNoEmpty(content)) {
				ContentValues cValues = new ContentValues();
				cValues.put("id", correct.getDataId());
				cValues.put("storage_type", correct.getStorageType());
				cValues.put("mime_type", correct.getMimeType());
				cValues.put("data", content);
				dbManager.updateTable("data_resource", cValues, "id = ?", new String[]{correct.getDataId()+""});
				correct.setData(content);
		}
		ContentValues values = new ContentValues();
		values.put("gotScore", gotScore);
		this.gotScore = gotScore;
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
	}
	
	public String getActId() {
		return actId;
	}

	public int getAllowMult() {
		return allowMult;
	}

	public String getAnalysis() {
		return analysis;
	}

	public DataResource getAnswer() {
		return answer;
	}

	public String getAverage() {
		return average;
	}

	public String getCacheData() {
		return cacheData;
	}

	public long getChapterId() {
		return chapterId;
	}

	/**
	 * Loads children lazily with p_id equal to this contentId and act_id equal to the field, then
	 * scans them all, so the last child whose id matches wins; null is returned when none match.
	 */
	public Content getContent(EachDBManager dbManager,String contentId) {
		if(contents == null) {
			contents = new ArrayList<Content>();
			Cursor contentObj = dbManager.rawQuery("content", null, "p_id = ? and act_id = ?", new String[]{this.contentId,actId}, null, null);
			while (contentObj.moveToNext()) {
				contents.add(new Content(contentObj,dbManager));
			}
			contentObj.close();
		}
		Content c = null;
		for (int i = 0; i < contents.size(); i++) {
			if(contents.get(i).getContentId().equals(contentId)) {
				c = contents.get(i);
			}
		}
		return c;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	/**
	 * Children are loaded once and deduplicated by contentId via equals, then sorted by seqNum on
	 * every call. The returned list is the internal one, so changes by the caller affect this
	 * object.
	 */
	public List<Content> getContents(IatApplication application) {
		if(contents == null) {
			contents = new ArrayList<Content>();
			Cursor contentObj = application.getEachDBManager().rawQuery("content", null, "p_id = ? and act_id = ?", new String[]{contentId,actId}, null, null);
			while (contentObj.moveToNext()) {
				Content content = new Content(contentObj,application.getEachDBManager());
				if(!contents.contains(content))
					contents.add(content);
			}
			contentObj.close();
		}
		// Collections.sort is stable, so children with equal seqNum keep their load order.
		Collections.sort(contents, new Comparator<Content>() {
			@Override
			public int compare(Content lhs, Content rhs) {
				if(lhs.getSeqNum() > rhs.getSeqNum())
					return 1;
				else if(lhs.getSeqNum() == rhs.getSeqNum()) {
					return 0;
				}
				return -1;
			}
		});
		return contents;
	}

	/**
	 * When actId is null the query uses contentId as act_id, matching save(), which stores
	 * contentId in act_id in that case; unlike the overload above, duplicates are not filtered.
	 */
	public List<Content> getContents(EachDBManager dbManager) {
		if(contents == null) {
			contents = new ArrayList<Content>();
			Cursor contentObj = dbManager.rawQuery("content", null, "p_id = ? and act_id = ?", new String[]{contentId,actId != null ? actId : contentId}, null, null);
			while (contentObj.moveToNext()) {
				contents.add(new Content(contentObj,dbManager));
			}
			contentObj.close();
		}
		Collections.sort(contents, new Comparator<Content>() {
			@Override
			public int compare(Content lhs, Content rhs) {
				if(lhs.getSeqNum() > rhs.getSeqNum())
					return 1;
				else if(lhs.getSeqNum() == rhs.getSeqNum()) {
					return 0;
				}
				return -1;
			}
		});
		return contents;
	}

	public DataResource getCorrect() {
		return correct;
	}
	
	/**
	 * Each character of the correct data is one option flag, and a '1' at position i gives the
	 * letter 'A'+i. For example, "0101" yields "BD", without padding. Only the
	 * first 12 flags are read, so the 13-slot array always has room for the terminator written
	 * after the last letter.
	 */
	public String getCorrectsAbc() {
		char[] arr = new char[13];
		int j = 0;
		// correct must be non-null; a null data string yields an empty result.
		for (int i = 0; correct.getData() !=null && i < correct.getData().length() && i < 12; i++) {
			if(correct.getData().charAt(i) == '1') {
				arr[j++] = (char) (65+i);
			}
		}
		arr[j] = '\0';
		return new String(arr, 0, j);
	}

	public List<EditItem> getCorrets() {
		return correts;
	}

	public DataResource getData() {
		return data;
	}

	public List<EditItem> getDatas() {
		return datas;
	}

	public int getGotScore() {
		return gotScore;
	}

	public String getMark() {
		return mark;
	}

	public int getMarkCnt() {
		return markCnt;
	}

	public long getMarkTime() {
		return markTime;
	}

	public int getNeedReadTime() {
		return needReadTime;
	}

	public DataResource getNotation() {
		return notation;
	}

	/**
	 * Lazily loads options for this content and act, then returns the last one whose seqNum
	 * matches, or null; unlike getOptions it does not sort.
	 */
	public Option getOption(int seqNum,EachDBManager dbManager) {
		if(options == null) {
			this.options = new ArrayList<Option>();
			Cursor optionObj = dbManager.rawQuery("option", null, "content_id = ? and act_id = ?", new String[]{contentId,actId}, null, null);
			while (optionObj.moveToNext()) {
				this.options.add(new Option(optionObj,dbManager));
			}
			optionObj.close();
		}
		Option option = null;
		for (int i = 0; i < options.size(); i++) {
			if(options.get(i).getSeqNum() == seqNum) {
				option = options.get(i);
			}
		}
		return option;
	}
	
	public int getOptionNum() {
		return optionNum;
	}
	
	/**
	 * Loads options once and sorts the cached list in place by seqNum on every call; equal numbers
	 * keep their order because the sort is stable.
	 */
	public List<Option> getOptions(EachDBManager dbManager) {
		if(options == null) {
			options = new ArrayList<Option>();
			Cursor optionObj = dbManager.rawQuery("option", null, "content_id = ? and act_id = ?", new String[]{contentId,actId}, null, null);
			while (optionObj.moveToNext()) {
				options.add(new Option(optionObj,dbManager));
			}
			optionObj.close();
		}
		Collections.sort(options, new Comparator<Option>() {

			@Override
			public int compare(Option lhs, Option rhs) {
				if(lhs.getSeqNum() > rhs.getSeqNum())
					return 1;
				else if(lhs.getSeqNum() == rhs.getSeqNum()) {
					return 0;
				}
				return -1;
			}
		});
		return options;
	}

	public int getReaded() {
		return readed;
	}

	public int getReadedTime() {
		return readedTime;
	}
	public int getReplyCnt() {
		return replyCnt;
	}
	public int getReplyNum() {
		return replyNum;
	}

	public int getScore() {
		return score;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public int getType() {
		return type;
	}

	public int getUseTime() {
		return useTime;
	}

	public String getpId() {
		return pId;
	}

	public boolean isDown() {
		return isDown;
	}

	public void save(EachDBManager dbManager) {
		// 需要先将dataResource处理
		ContentValues values = new ContentValues();
		// A null actId is replaced by contentId so the row can later be matched by "content_id = ?
		// and act_id = ?".
		values.put("act_id", actId != null ? actId : contentId);
		values.put("content_id", contentId);
		values.put("p_id", pId);
		values.put("seq_num", seqNum);
		values.put("content_type", type);
		// Resources with id 0 are not saved and their id column is not written, whereas notation
		// below is saved whenever it is non-null, even with id 0.
		if(data != null && data.getDataId() != 0) {
			values.put("data_id", data.getDataId());
			data.save(dbManager);
		}
		values.put("content_name", contentName);
		values.put("allowMult", allowMult);
		if(correct != null && correct.getDataId() != 0) {
			values.put("correct_id", correct.getDataId());
			correct.save(dbManager);
		}
		if(answer != null && answer.getDataId() != 0) {
			values.put("answer_id", answer.getDataId());
			answer.save(dbManager);
		}
		values.put("score", score);
		values.put("gotScore", gotScore);
		values.put("p_id", pId);
		values.put("option_num", optionNum);
		values.put("reply_num", replyNum);
		if(notation != null) {
			values.put("notation_id", notation.getDataId());
			notation.save(dbManager);
		}
		values.put("analysis", analysis);
		values.put("mark_time", markTime);
		values.put("mark", mark);
		values.put("need_read_time", needReadTime);
		values.put("readed", readed);
		// Only the columns above are inserted; cache_data, readed_time, mark_cnt, reply_cnt,
		// average and useTime are left for their own setters.
		dbManager.rawOnlyInsert("content", values);
		
		// Children and options are saved after the parent row, each through its own save.
		if(contents !=null && contents.size() > 0) {
			for(int i = 0 ; i < contents.size() ; i++) {
				contents.get(i).save(dbManager);
			}
		}
		if(options !=null && options.size() > 0) {
			for(int j = 0 ; j < options.size() ; j++) {
				options.get(j).save(dbManager);
			}
		}
	}
	
	/**
	 * When the answer has no id yet, a local id is taken and first recorded on the content row
	 * through setAnswerId; the resource row is then written under that id and the data mirrored in
	 * memory. answer must be non-null.
	 */
	public void setAnswer(IatApplication application,String content) {
		long dataId = answer.getDataId();
		if(answer.getDataId() == 0) {
			dataId = application.getLastLocalDataId();
			setAnswerId(application.getEachDBManager(),dataId);
		}
		ContentValues values = new ContentValues();
		values.put("id", dataId);
		values.put("storage_type", answer.getStorageType());
		values.put("mime_type", answer.getMimeType());
		values.put("data", content);
		application.getEachDBManager().rawInsert("data_resource", values, "id = ?", new String[]{dataId+""});
		answer.setData(content);
	}
	
	/**
	 * 只设置临时的评分数据
	 * @param answerSPb
	 */
	public void setAnswer(TeacherProto.TAnswerSPb answerSPb) {
		// Updates memory only; a zero id in the message keeps the existing answer or notation,
		// while score, mark time and mark are always overwritten.
		if(answerSPb.getAnswerData().getId()!=0) {
			answer = new DataResource(answerSPb.getAnswerData(), answerSPb.getAnswerData().getId());
		}
		if(answerSPb.getNotationData().getId()!=0) {
			notation = new DataResource(answerSPb.getNotationData(), answerSPb.getNotationData().getId());
		}
		gotScore = answerSPb.getGotScore();
		markTime = answerSPb.getMarkTime();
		mark = answerSPb.getMarkData();
	}
	/**
	 * Persists the answer, notation, score and mark, then derives a new readed value before
	 * updating the fields at the end.
	 */
	public void setAnswer(EachDBManager dbManager,TeacherProto.TAnswerSPb answerSPb,Act act) {
		ContentValues values = new ContentValues();
		if(answerSPb.getAnswerData().getId()!=0) {
			values.put("answer_id", answerSPb.getAnswerData().getId());
			answer = new DataResource(answerSPb.getAnswerData(), answerSPb.getAnswerData().getId());
			answer.save(dbManager);
		}
		if(answerSPb.getNotationData().getId()!=0) {
			values.put("notation_id", answerSPb.getNotationData().getId());
			notation = new DataResource(answerSPb.getNotationData(), answerSPb.getNotationData().getId());
			notation.save(dbManager);
		}
		values.put("gotScore", answerSPb.getGotScore());
		values.put("mark_time", answerSPb.getMarkTime());
		values.put("mark", answerSPb.getMarkData());
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		// When the act status is not 1, the readed value comes from the score against the act's
		// full score for type 24001: equal gives 8, strictly between 0 and full gives 6, and 0
		// gives 4. For example, full 10 and got 5 gives 6; a score above full or below 0 leaves
		// readed unchanged.
		if(act.getStatus() != 1) {
			if(act.getContent().getType() == 24001) {
				if(answerSPb.getGotScore() == act.getContent().getScore()) {
					setReaded(dbManager,8);
				} else {
					if(answerSPb.getGotScore() > 0 && answerSPb.getGotScore() < act.getContent().getScore()) {
						setReaded(dbManager,6);
					} else if (answerSPb.getGotScore() == 0) {
						setReaded(dbManager,4);
					}
				}
			} else if(act.getContent().getType() == 24002) {
				if(answerSPb.getAnswerData().getId() == 0) {
					setReaded(dbManager,4);
				} else if(answerSPb.getMarkTime() == 0) {
					setReaded(dbManager,3);
				} else if(answerSPb.getGotScore() == act.getContent().getScore()) {
					setReaded(dbManager,8);
				} else {					
					if(answerSPb.getGotScore() > 0 && answerSPb.getGotScore() < act.getContent().getScore()) {
						setReaded(dbManager,6);
					} else if (answerSPb.getGotScore() == 0) {
						setReaded(dbManager,4);
					}
				}
			}
		} else {
			//设置已读
			if(readed!=3 && answerSPb.getAnswerData().getId()!=0) {
				setReaded(dbManager,3);
			}
		}
		gotScore = answerSPb.getGotScore();
		markTime = answerSPb.getMarkTime();
		mark = answerSPb.getMarkData();
	}
	
	/**
	 * Records the new answer resource id on this content's row, then on the in-memory answer,
	 * which must be non-null.
	 */
	public void setAnswerId(EachDBManager dbManager,long dataId) {
		ContentValues values = new ContentValues();
		values.put("answer_id", dataId);
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		answer.setDataId(dataId);
	}
	
	public void setAnswerStroageType(CommunalProto.StorageType storageType) {
		// No-op when there is no answer resource.
		if(answer !=null) {
			answer.updateStroageType(storageType.getNumber());
		}
	}
	
	public void setAnswerStroageType(EachDBManager dbManager,CommunalProto.StorageType storageType) {
		// Same null guard as the overload above, but the storage type is also passed with the
		// database manager.
		if(answer !=null) {
			answer.updateStroageType(dbManager,storageType.getNumber());
		}
	}
	
	/**
	 * Writes the average column of this content's row through rawInsert, then keeps the value in
	 * the field.
	 */
	public void setAverage(EachDBManager dbManager,String average) {
		ContentValues values = new ContentValues();
		values.put("average", average);
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.average = average;
	}
	
	/**
	 * The row is selected with the actId argument, not the field.
	 */
	public void setCache(EachDBManager dbManager,String cacheData,String actId) {
		ContentValues values = new ContentValues();
		values.put("cache_data", cacheData);
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.cacheData = cacheData;
	}
	/**
	 * Memory only; nothing is written to the database.
	 */
	public void setCache(String cacheData) {
		this.cacheData = cacheData;
	}

	public void setCorrect(DataResource correct) {
		this.correct = correct;
	}

	public void setCorrets(List<EditItem> corrects) {
		this.correts = corrects;
	}

	public void setDatas(List<EditItem> datas) {
		this.datas = datas;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	/**
	 * The field is updated before the write, and the row is matched by the actId argument.
	 */
	public void setGotScore(EachDBManager dbManager,int gotScore,String actId) {
		ContentValues values = new ContentValues();
		values.put("gotScore", gotScore);
		this.gotScore = gotScore;
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMarkCnt(int markCnt) {
		this.markCnt = markCnt;
	}

	/**
	 * Writes mark_cnt through rawInsert for this content's row, then mirrors it in the field.
	 */
	public void setMarkCnt(EachDBManager dbManager,int markCnt) {
		ContentValues values = new ContentValues();
		values.put("mark_cnt", markCnt);
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.markCnt = markCnt;
	}

	/**
	 * Updates mark_time on the row matched by the field actId and then the field.
	 */
	public void setMarkTime(long time,EachDBManager dbManager) {
		ContentValues values = new ContentValues();
		values.put("mark_time", time);
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		markTime = time;
	}
	
	public void setNeedReadTime(int needReadTime) {
		this.needReadTime = needReadTime;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	/**
	 * The selection lists act_id before content_id, and the arguments are given in the same order.
	 */
	public void setReaded(EachDBManager dbManager,int readed) {
		ContentValues values = new ContentValues();
		values.put("readed", readed);
		dbManager.updateTable("content", values, "act_id = ? and content_id = ?", new String[]{actId,contentId});
		this.readed = readed;
	}
	
	/**
	 * Updates readed_time on the row matched by the field actId and then the field.
	 */
	public void setReadedTime(int readedTime,EachDBManager dbManager) {
		ContentValues values = new ContentValues();
		values.put("readed_time", readedTime);
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.readedTime = readedTime;
	}
	
	/**
	 * Writes reply_cnt through rawInsert for this content's row, then mirrors it in the field.
	 */
	public void setReplyCnt(EachDBManager dbManager, int replyCnt) {
		ContentValues values = new ContentValues();
		values.put("reply_cnt", replyCnt);
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.replyCnt = replyCnt;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Stores the time under the "useTime" column, the same name the cursor constructor reads back.
	 */
	public void setUseTime(EachDBManager dbManager,int spendTime) {
		ContentValues values = new ContentValues();
		values.put("useTime", spendTime);
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
		this.useTime = spendTime;
	}
	/**
	 * @param dbManager
	 * @param content
	 */
	public void update(EachDBManager dbManager,Content content,String actId) {
		//答案正确时只更新得分

		ContentValues values = new ContentValues();
		// Awards full score only when the score is positive and the given content's correct data
		// equals this answer's data, which must be non-null. The update is limited to rows with
		// p_id "-1". For example, score 5 with correct "0100" and answer "0100" sets gotScore to
		// 5; answer "1000" changes nothing.
		if(content.getScore()>0 && content.getCorrect().getData().equals(answer.getData())) {
			values.put("gotScore", content.getScore());
			gotScore = content.getScore();
			dbManager.updateTable("content", values, "content_id = ? and p_id = ? and act_id = ?", new String[]{contentId,"-1",actId});
		}
	}
	
	/**
	 * 相当于整个组合题重新赋值
	 * @param dbManager
	 */
	public void updateCenter(Content content,EachDBManager dbManager) {
		// Takes over the given content's child list, loading it from the database for that content
		// if needed, so both objects then share one list; each child is then refreshed from
		// itself.
		contents = content.getContents(dbManager);
		updateSave(content, dbManager);
		if(contents !=null) {
			for (int i = 0; i < contents.size(); i++) {
				contents.get(i).updateSave(contents.get(i), dbManager);
			}
		}
	}
	
	
	public void updateGroupMax(EachDBManager dbManager,Act act,String actId) {
		//update answer
		act.getContent().getAnswer().save(dbManager);
		ContentValues values = new ContentValues();
		values.put("gotScore", act.getContent().getGotScore());
		gotScore = act.getContent().getGotScore();
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
	}
	
	public void updateMax(EachDBManager dbManager,JSONObject jsonObj,String actId) {
		ContentValues values = new ContentValues();
		// Prefers the "corrects" key over "correct_data"; optString returns an empty string and
		// optInt returns 0 when a key is missing. correct must be non-null.
		values.put("correct_data", jsonObj.optString(jsonObj.has("corrects") ? "corrects" : "correct_data"));
		correct.setData(jsonObj.optString(jsonObj.has("corrects") ? "corrects" : "correct_data"));
		values.put("gotScore",jsonObj.optInt("gotScore"));
		gotScore = jsonObj.optInt("gotScore");
		dbManager.updateTable("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
	}
	
	public void updateSave(Content content,EachDBManager dbManager) {
		// analysis is always copied, even when null, while correct is replaced only when the
		// source has a non-zero id and non-empty data; it then holds the same object as the
		// source.
		analysis = content.getAnalysis();
		ContentValues values = new ContentValues();
		if(content.getCorrect() !=null && content.getCorrect().getDataId() !=0 && Utils.isNoEmpty(content.getCorrect().getData())) {			
			correct = content.getCorrect();
			correct.save(dbManager);
			values.put("correct_id", correct.getDataId());
		}
		values.put("analysis",analysis);
		// The changed columns are written through rawInsert with this content's row selection.
		dbManager.rawInsert("content", values, "content_id = ? and act_id = ?", new String[]{contentId,actId});
	}
	
	// 只是用来比较一下相同的问题时候的比较
	@Override
	public boolean equals(Object obj) {
		// Equality uses contentId alone, which is what the contains checks in the constructor and
		// getContents rely on; the argument is cast without a type check.
		Content content = (Content)obj;
		if(contentId.equals(content.getContentId())) {
			return true;
		}
		return false;
	}
}
