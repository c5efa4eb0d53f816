/*
 * Turns JSON response text from the server and the video service into the app's result model
 * objects, with one public method per response type, all reached through the shared instance from
 * getInstance. Most methods follow one path: parse the text, copy resultcode, and only when it
 * equals 1 read the payload into new model objects. Collected lists are attached to the result
 * after their loop finishes. In the methods that build a result object, a JSONException from a
 * missing or mistyped key is printed and swallowed, the code becomes -8, and the partly filled
 * result is returned instead of an exception. Some methods also read the MainApp statics or pass
 * names and dates through MyDate helpers.
 */
package com.minerex.jytteacher.api;

import com.minerex.jytteacher.all.model.AddMyBabyPhotoResult;
import com.minerex.jytteacher.all.model.AttendanceResult;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.all.model.Birth;
import com.minerex.jytteacher.all.model.BirthPhoto;
import com.minerex.jytteacher.all.model.BirthWish;
import com.minerex.jytteacher.all.model.CheckUpdateModel;
import com.minerex.jytteacher.all.model.ChildGroupListResult;
import com.minerex.jytteacher.all.model.ChildGroupModel;
import com.minerex.jytteacher.all.model.ChildListResult;
import com.minerex.jytteacher.all.model.ChildModel;
import com.minerex.jytteacher.all.model.CommendListResult;
import com.minerex.jytteacher.all.model.CommentListResult;
import com.minerex.jytteacher.all.model.Contact_MessageDetailResult;
import com.minerex.jytteacher.all.model.Contact_MessageListResult;
import com.minerex.jytteacher.all.model.CreateDate;
import com.minerex.jytteacher.all.model.GetClassChildListResult;
import com.minerex.jytteacher.all.model.GetParentListResult;
import com.minerex.jytteacher.all.model.GetTeacherInfoResult;
import com.minerex.jytteacher.all.model.GetTeacherListResult;
import com.minerex.jytteacher.all.model.Key_Value;
import com.minerex.jytteacher.all.model.Key_ValueResult;
import com.minerex.jytteacher.all.model.MsgDetailResult;
import com.minerex.jytteacher.all.model.MsgDetailResult_new;
import com.minerex.jytteacher.all.model.MsgListResult;
import com.minerex.jytteacher.all.model.MyCommentResult;
import com.minerex.jytteacher.all.model.MyMsgListResult;
import com.minerex.jytteacher.all.model.NewMessageResult;
import com.minerex.jytteacher.all.model.NoticeDetailResult;
import com.minerex.jytteacher.all.model.NoticeListResult;
import com.minerex.jytteacher.all.model.PhotoByDayResult;
import com.minerex.jytteacher.all.model.PhotoResult;
import com.minerex.jytteacher.all.model.PictureIDSResult;
import com.minerex.jytteacher.all.model.RecordDetailResult;
import com.minerex.jytteacher.all.model.SetTeacherPicResult;
import com.minerex.jytteacher.all.model.TeacherListResult;
import com.minerex.jytteacher.all.model.TeacherRegisterResult;
import com.minerex.jytteacher.all.model.UserListForOneMobileResult;
import com.minerex.jytteacher.all.model.h_ActDetailResult;
import com.minerex.jytteacher.all.model.h_ActListResult;
import com.minerex.jytteacher.all.model.h_Act_MessageListResult;
import com.minerex.jytteacher.all.model.h_Act_RecordDetailResult;
import com.minerex.jytteacher.all.model.h_Act_RecordListResult;
import com.minerex.jytteacher.all.model.j_GuideDetailResult;
import com.minerex.jytteacher.all.model.j_GuideListResult;
import com.minerex.jytteacher.all.model.k_StoryDetailResult;
import com.minerex.jytteacher.all.model.k_StoryListResult;
import com.minerex.jytteacher.all.model.l_Birth_ClassResult;
import com.minerex.jytteacher.all.model.l_Birth_DetailResult;
import com.minerex.jytteacher.all.model.l_Birth_GetPresentResult;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.ActMessage;
import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.jytteacher.common.model.ActRecord;
import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.jytteacher.common.model.AttendanceEveryDayInfo;
import com.minerex.jytteacher.common.model.AttendanceModel;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Child;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.model.Commend;
import com.minerex.jytteacher.common.model.Comment;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.jytteacher.common.model.GongYu_VideoListResult;
import com.minerex.jytteacher.common.model.GongYu_VideoModel;
import com.minerex.jytteacher.common.model.GuideModel;
import com.minerex.jytteacher.common.model.MessageModel;
import com.minerex.jytteacher.common.model.MyComment;
import com.minerex.jytteacher.common.model.MyMsg;
import com.minerex.jytteacher.common.model.Notice;
import com.minerex.jytteacher.common.model.PersonalLetterModel;
import com.minerex.jytteacher.common.model.Photo;
import com.minerex.jytteacher.common.model.Present;
import com.minerex.jytteacher.common.model.Record;
import com.minerex.jytteacher.common.model.Story;
import com.minerex.jytteacher.common.model.Teacher;
import com.minerex.jytteacher.common.model.TeacherLoginResult;
import com.minerex.utils.MyDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json的类
 *
 */
public class JsonParser {

    /**
     * The single shared parser handed out by getInstance. It holds no other state, so every method
     * depends only on its argument and on the MainApp and MyDate statics that some of them read.
     */
    private static JsonParser parser;

    /**
     * Creates the parser on the first call and returns that same object on every later call.
     */
    public static JsonParser getInstance() {
        if (parser == null) {
            parser = new JsonParser();
        }
        return parser;
    }

    /**
     * 优酷错误代码
     *
     * @param json
     * @return
     */
    public String parseYouCode(String json) {
        // Starts as the empty string. Callers get this value back when the text is not JSON, has
        // no "error" object, or that object has no "code" key, because the exception is printed
        // and not rethrown.
        String result = "";
        try {
            JSONObject jo = new JSONObject(json);
            // Only the nested error.code value is read. Text with no top-level "error" object goes
            // straight to the catch and leaves the empty string.
            JSONObject jo_error = jo.getJSONObject("error");
            result = jo_error.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析公用
     *
     * @param json
     * @return
     */
    public BaseResult parseBaseResult(String json) {
        // Used for replies whose only meaningful content is the status, so the result carries just
        // resultcode. Text that is not JSON, or that lacks resultcode, gives -8, the same failure
        // marker the other result-building methods use.
        BaseResult result = new BaseResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 优酷认证
     *
     * @param json
     * @return
     */
    public AuthorResult AuthorResult(String json) {
        // This token reply has no resultcode field, so success is declared here by setting 1, and
        // only after all four token fields were read. If any of the four is missing, control jumps
        // to the catch and the result gets -8, keeping whichever token fields were set before the
        // failure.
        AuthorResult result = new AuthorResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setAccess_token(jo.getString("access_token"));
            result.setExpires_in(jo.getString("expires_in"));
            result.setRefresh_token(jo.getString("refresh_token"));
            result.setToken_type(jo.getString("token_type"));
            result.setResultcode(1);
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 删除优酷文件
     *
     * @param json
     * @return
     */
    public AuthorResult DeleteYouKuResult(String json) {
        AuthorResult result = new AuthorResult();
        try {
            JSONObject jo = new JSONObject(json);
            // The reply's "id" value is kept in the token_type slot of an AuthorResult, so callers
            // that need the deleted item's id must read it from there. Code 1 only means that the
            // id key was present.
            result.setToken_type(jo.getString("id"));
            result.setResultcode(1);
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 老师登录
     *
     * @param json
     * @return
     */
    public TeacherLoginResult TeacherLogin(String json) {
        // Only resultcode 1 leads to reading the teacher, classlist, limitlist and unreadcount
        // parts, and all four are required. setTeacher runs last, so a key missing from any part
        // leaves the result with -8 and no teacher attached. Any other server code returns with no
        // teacher as well.
        TeacherLoginResult result = new TeacherLoginResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject jo_teacher = jo.getJSONObject("teacher");
                Teacher teacherModel = new Teacher();
                teacherModel.setTeacherid(jo_teacher.getInt("teacherid"));
                teacherModel.setTeachername(jo_teacher.getString("teachername"));
                teacherModel.setTeacherpic(jo_teacher.getString("teacherpic"));
                teacherModel.setNurseryid(jo_teacher.getInt("nurseryid"));
                teacherModel.setNurseryname(jo_teacher.getString("nurseryname"));
                teacherModel.setIsmanager(jo_teacher.getInt("ismanager"));

                List<ClassModel> list = new ArrayList<ClassModel>();
                JSONArray jsonList = jo.getJSONArray("classlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ClassModel model = new ClassModel();
                    model.setClassid(oo.getInt("classid"));
                    model.setClassname(oo.getString("classname"));
                    list.add(model);
                }
                // A successful login whose class list is empty is turned into -7. Parsing still
                // continues and the teacher is still attached, so callers have to test the code
                // and cannot rely on whether a teacher is present.
                if (list.size() == 0) {
                    result.setResultcode(-7);
                }
                teacherModel.setClasslist(list);

                List<Integer> limitlist = new ArrayList<Integer>();
                JSONArray limjsonList = jo.getJSONArray("limitlist");
                // Each entry's functionid is added to limitlist in array order. The values 1 and 3
                // also set IsSchoolDynamic and IsUploadVideo to 1, and flags that are not set keep
                // the Teacher default. A repeated id just sets the same flag again. Example: ids
                // [1, 5] give limitlist [1, 5] and IsSchoolDynamic 1, with IsUploadVideo
                // untouched.
                for (int i = 0, l = limjsonList.length(); i < l; i++) {
                    JSONObject oo = limjsonList.getJSONObject(i);
                    limitlist.add(oo.getInt("functionid"));
                    if (oo.getInt("functionid") == 1) {
                        teacherModel.setIsSchoolDynamic(1);
                    }
                    if (oo.getInt("functionid") == 3) {
                        teacherModel.setIsUploadVideo(1);
                    }
                }
                teacherModel.setLimitlist(limitlist);

                // The unread notice count comes from unreadcount.tnotice, an object that sits
                // beside teacher and not inside it.
                JSONObject o_unread = jo.getJSONObject("unreadcount");
                teacherModel.setNoticeUnReadNum(o_unread.getInt("tnotice"));

                result.setTeacher(teacherModel);
            }
        } catch (JSONException e1) {
            // Replaces any code set earlier, the 1 from the server or the -7 for an empty class
            // list, once a required key turns out to be missing.
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某一设备上的用户信息
     *
     * @param json
     * @return
     */
    public UserListForOneMobileResult UserListForOneMobile(String json) {
        // Applies the same per-teacher parsing as TeacherLogin to each element of teacherlist.
        // Each element holds its own teacher, classlist, limitlist and unreadcount parts side by
        // side. One bad element fails the whole reply with -8 and no list attached.
        UserListForOneMobileResult result = new UserListForOneMobileResult();
        try {
            JSONObject w = new JSONObject(json);
            result.setResultcode(w.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Teacher> teacherlist = new ArrayList<Teacher>();
                JSONArray jsonList1 = w.getJSONArray("teacherlist");
                for (int ia = 0, la = jsonList1.length(); ia < la; ia++) {
                    JSONObject o = jsonList1.getJSONObject(ia);
                    JSONObject jo_teacher = o.getJSONObject("teacher");
                    Teacher teacherModel = new Teacher();
                    teacherModel.setTeacherid(jo_teacher.getInt("teacherid"));
                    teacherModel.setTeachername(jo_teacher.getString("teachername"));
                    teacherModel.setTeacherpic(jo_teacher.getString("teacherpic"));
                    teacherModel.setNurseryid(jo_teacher.getInt("nurseryid"));
                    teacherModel.setNurseryname(jo_teacher.getString("nurseryname"));
                    teacherModel.setIsmanager(jo_teacher.getInt("ismanager"));

                    List<ClassModel> list = new ArrayList<ClassModel>();
                    JSONArray jsonList = o.getJSONArray("classlist");
                    for (int i = 0, l = jsonList.length(); i < l; i++) {
                        JSONObject oo = jsonList.getJSONObject(i);
                        ClassModel model = new ClassModel();
                        model.setClassid(oo.getInt("classid"));
                        model.setClassname(oo.getString("classname"));
                        list.add(model);
                    }
                    teacherModel.setClasslist(list);

                    List<Integer> limitlist = new ArrayList<Integer>();
                    JSONArray limjsonList = o.getJSONArray("limitlist");
                    for (int i = 0, l = limjsonList.length(); i < l; i++) {
                        JSONObject oo = limjsonList.getJSONObject(i);
                        limitlist.add(oo.getInt("functionid"));
                        // Uses the same functionid rule as the login parser: 1 sets
                        // IsSchoolDynamic, 3 sets IsUploadVideo, and every id is also kept in
                        // limitlist.
                        if (oo.getInt("functionid") == 1) {
                            teacherModel.setIsSchoolDynamic(1);
                        }
                        if (oo.getInt("functionid") == 3) {
                            teacherModel.setIsUploadVideo(1);
                        }
                    }
                    teacherModel.setLimitlist(limitlist);

                    JSONObject o_unread = o.getJSONObject("unreadcount");
                    teacherModel.setNoticeUnReadNum(o_unread.getInt("tnotice"));

                    // A teacher with no classes is dropped here, whereas TeacherLogin changes the
                    // code to -7 instead. Example: for entries with 2, 0 and 1 classes, the list
                    // keeps the first and the third. A reply can therefore have code 1 and an
                    // empty teacher list.
                    if (teacherModel.getClasslist().size() > 0) {
                        teacherlist.add(teacherModel);
                    }
                }
                result.setTeacherlist(teacherlist);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 获取老师信息
     *
     * @param json
     * @return
     */
    public GetTeacherInfoResult GetTeacherInfo(String json) {
        // Reads only the id, name, username and picture of the teacher. This Teacher therefore
        // carries none of the nursery, class, permission or unread data that TeacherLogin fills
        // in.
        GetTeacherInfoResult result = new GetTeacherInfoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("teacher");
                Teacher teacherModel = new Teacher();
                teacherModel.setTeacherid(oo.getInt("teacherid"));
                teacherModel.setTeachername(oo.getString("teachername"));
                teacherModel.setUsername(oo.getString("username"));
                teacherModel.setTeacherpic(oo.getString("teacherpic"));

                result.setTeacher(teacherModel);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 设置老师头像
     *
     * @param json
     * @return
     */
    public SetTeacherPicResult SetTeacherPic(String json) {
        // On code 1 the result holds the teacherpic string from the server. Any other code leaves
        // the picture unset, and callers get only the status.
        SetTeacherPicResult result = new SetTeacherPicResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTeacherpic(jo.getString("teacherpic"));
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 按天返回宝宝照片
     *
     * @param json
     * @return
     */
    public PhotoByDayResult PhotoByDay(String json) {
        // Builds a two-level list: one CreateDate per day, holding the day's photonum and its
        // photos. totalnum is stored before the loops, so a later missing key leaves a result with
        // code -8, a totalnum, and no createdatelist.
        PhotoByDayResult result = new PhotoByDayResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<CreateDate> list = new ArrayList<CreateDate>();
                JSONArray jsonList = jo.getJSONArray("createdatelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    CreateDate model = new CreateDate();
                    model.setCreatedate(oo.getString("createdate"));
                    model.setPhotonum(oo.getInt("photonum"));

                    // The photonum from the server is copied as given and is not checked against
                    // the length of this photolist. Each photo stores recordtype through
                    // setRecodetype.
                    List<Photo> photolist = new ArrayList<Photo>();
                    JSONArray jsonPhotoList = oo.getJSONArray("photolist");
                    for (int mi = 0, ml = jsonPhotoList.length(); mi < ml; mi++) {
                        JSONObject ooo = jsonPhotoList.getJSONObject(mi);
                        Photo photoModel = new Photo();
                        photoModel.setRecordid(ooo.getInt("recordid"));
                        photoModel.setVideolength(ooo.getString("videolength"));
                        photoModel.setRecodetype(ooo.getInt("recordtype"));
                        photoModel.setRecordurl(ooo.getString("recordurl"));
                        photolist.add(photoModel);
                    }
                    model.setPhotolist(photolist);
                    list.add(model);
                }
                result.setCreatedatelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 更多的宝宝照片
     *
     * @param json
     * @return
     */
    public PhotoResult MorePhotoByDay(String json) {
        // Reads a flat page of photos with the same four fields as each photo inside PhotoByDay:
        // recordid, videolength, recordtype and recordurl. The list keeps the order of the JSON
        // array.
        PhotoResult result = new PhotoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Photo> list = new ArrayList<Photo>();
                JSONArray jsonList = jo.getJSONArray("photolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Photo model = new Photo();
                    model.setRecordid(oo.getInt("recordid"));
                    model.setVideolength(oo.getString("videolength"));
                    model.setRecodetype(oo.getInt("recordtype"));
                    model.setRecordurl(oo.getString("recordurl"));
                    list.add(model);
                }
                result.setPhotolist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝照片
     *
     * @param json
     * @return
     */
    public PhotoResult BabyPhoto(String json) {
        // Reads the same keys and builds the same PhotoResult as MorePhotoByDay. totalnum is set
        // before the list, so a failure partway through keeps the total but not the list.
        PhotoResult result = new PhotoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Photo> list = new ArrayList<Photo>();
                JSONArray jsonList = jo.getJSONArray("photolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Photo model = new Photo();
                    model.setRecordid(oo.getInt("recordid"));
                    model.setVideolength(oo.getString("videolength"));
                    model.setRecodetype(oo.getInt("recordtype"));
                    model.setRecordurl(oo.getString("recordurl"));
                    list.add(model);
                }
                result.setPhotolist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 班级图片（月）
     *
     * @param json
     * @return
     */
    public PhotoResult MonthPhotosList(String json) {
        // Reads the same photo shape as BabyPhoto and MorePhotoByDay: a totalnum plus a photolist
        // of id, video length, type and URL entries.
        PhotoResult result = new PhotoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Photo> list = new ArrayList<Photo>();
                JSONArray jsonList = jo.getJSONArray("photolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Photo model = new Photo();
                    model.setRecordid(oo.getInt("recordid"));
                    model.setVideolength(oo.getString("videolength"));
                    model.setRecodetype(oo.getInt("recordtype"));
                    model.setRecordurl(oo.getString("recordurl"));
                    list.add(model);
                }
                result.setPhotolist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 成长记录详情
     *
     * @param json
     * @return
     */
    public RecordDetailResult RecordDetail(String json) {
        // Unpacks one growth record together with its comment and like lists. The uploader name
        // goes through MyDate.getName with uptype and an empty class name. Every scalar key here
        // is required, so for example a reply without myrecordid or classid fails as a whole.
        RecordDetailResult result = new RecordDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("record");
                Record model = new Record();
                model.setRecordid(oo.getInt("recordid"));
                model.setRecordurl(oo.getString("recordurl"));
                model.setTitle(oo.getString("title"));
                model.setThemeid(oo.getInt("upid"));
                model.setThemepic(oo.getString("uppic"));
                model.setUptype(oo.getInt("uptype"));
                String nickname = MyDate.getName(oo.getString("upname"), oo.getInt("uptype"), "");
                model.setThemename(nickname);
                String createdate = oo.getString("createdate");
                // indexOf returns -1 when there is no colon, so only a colon after the first
                // character sends the value through MyDate.getDate1. A value without a time part,
                // or one that starts with a colon, is stored unchanged.
                if (createdate.indexOf(":") > 0) {
                    model.setCreatedate(MyDate.getDate1(createdate));
                } else {
                    model.setCreatedate(createdate);
                }
                model.setCommend(oo.getInt("commend"));
                model.setCommentnum(oo.getInt("commentnum"));
                model.setRecodetype(oo.getInt("recordtype"));
                model.setMycommendstatus(oo.getInt("mycommendstatus"));
                model.setMyrecordid(oo.getInt("myrecordid"));
                model.setClassid(oo.getInt("classid"));
                // isdelete comes from classid: 0 gives false, and every other value, negative ones
                // included, gives true.
                if (model.getClassid() == 0) {
                    model.setIsdelete(false);
                } else {
                    model.setIsdelete(true);
                }

                // Comments keep server order here, whereas CommentList reverses them. Each
                // comment's commentdate is stored in the browsetime field.
                List<Comment> comment = new ArrayList<Comment>();
                JSONArray jsonComment = oo.getJSONArray("commentlist");
                int templength = jsonComment.length();
                for (int zi = 0; zi < templength; zi++) {
                    JSONObject ooo = jsonComment.getJSONObject(zi);
                    Comment commentModel = new Comment();
                    commentModel.setCommentid(ooo.getInt("commentid"));
                    commentModel.setBrowsetime(ooo.getString("commentdate"));
                    commentModel.setContent(ooo.getString("content"));
                    commentModel.setObservertype(ooo.getInt("observertype"));
                    String nickname1 = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"), "");
                    commentModel.setNickname(nickname1);
                    commentModel.setObserverid(ooo.getInt("observerid"));
                    commentModel.setObserverpic(ooo.getString("observerpic"));
                    comment.add(commentModel);
                }
                model.setCommentlist(comment);

                // Each like entry needs nickname, observertype, observerid and observerpic. A
                // missing key in any single entry fails the whole record with -8.
                List<Commend> commend = new ArrayList<Commend>();
                JSONArray jsonCommend = oo.getJSONArray("commendlist");
                for (int zi = 0, zl = jsonCommend.length(); zi < zl; zi++) {
                    JSONObject ooo = jsonCommend.getJSONObject(zi);
                    Commend commendModel = new Commend();
                    commendModel.setObservertype(ooo.getInt("observertype"));
                    String nickname1 = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"), "");
                    commendModel.setNickname(nickname1);
                    commendModel.setObserverid(ooo.getInt("observerid"));
                    commendModel.setObserverpic(ooo.getString("observerpic"));
                    commend.add(commendModel);
                }
                model.setCommendlist(commend);
                result.setRecordModel(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 点赞的人列表
     *
     * @param json
     * @return
     */
    public CommendListResult RecordCommend(String json) {
        // Builds the list of people who liked a record. Unlike RecordDetail, the entry's own
        // classname is passed to MyDate.getName, so every entry must carry a classname key.
        CommendListResult result = new CommendListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Commend> list = new ArrayList<Commend>();
                JSONArray jsonList = jo.getJSONArray("commendlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Commend model = new Commend();
                    model.setObserverid(oo.getInt("observerid"));
                    model.setObservertype(oo.getInt("observertype"));
                    model.setObserverpic(oo.getString("observerpic"));
                    String nickname = MyDate.getName(oo.getString("nickname"), oo.getInt("observertype"), oo.getString("classname"));
                    model.setNickname(nickname);
                    list.add(model);
                }
                result.setCommendlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 评论列表
     *
     * @param json
     * @return
     */
    public CommentListResult CommentList(String json) {
        // Builds the comment list with the observer's id, type, picture, display name, content and
        // date. commentid is not read here, unlike the comment lists inside the detail parsers.
        CommentListResult result = new CommentListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Comment> list = new ArrayList<Comment>();
                JSONArray jsonList = jo.getJSONArray("commentlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    // Reads the array from the back, so the list comes out in reverse server
                    // order. Example with three comments: i = 0, 1, 2 reads indexes 2, 1 and 0.
                    JSONObject oo = jsonList.getJSONObject(l - 1 - i);
                    Comment model = new Comment();
                    model.setObserverid(oo.getInt("observerid"));
                    model.setObservertype(oo.getInt("observertype"));
                    model.setObserverpic(oo.getString("observerpic"));
                    String nickname = MyDate.getName(oo.getString("nickname"), oo.getInt("observertype"), oo.getString("classname"));
                    model.setNickname(nickname);
                    model.setContent(oo.getString("content"));
                    model.setBrowsetime(oo.getString("commentdate"));
                    list.add(model);
                }
                result.setCommentlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 老师图片（月）
     *
     * @param json
     * @return
     */
    public PhotoResult TeacherPhotosList(String json) {
        // Reads the same shape as MonthPhotosList: a totalnum and the photo entries, each with id,
        // video length, type and URL.
        PhotoResult result = new PhotoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Photo> list = new ArrayList<Photo>();
                JSONArray jsonList = jo.getJSONArray("photolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Photo model = new Photo();
                    model.setRecordid(oo.getInt("recordid"));
                    model.setVideolength(oo.getString("videolength"));
                    model.setRecodetype(oo.getInt("recordtype"));
                    model.setRecordurl(oo.getString("recordurl"));
                    list.add(model);
                }
                result.setPhotolist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 添加宝宝成长记录接口
     *
     * @param json
     * @return
     */
    public AddMyBabyPhotoResult AddMyBabyPhoto(String json) {
        // On code 1 the result carries the new myrecordid. Other codes leave it at its default.
        AddMyBabyPhotoResult result = new AddMyBabyPhotoResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setMyrecordid(jo.getInt("myrecordid"));
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 查看最近上传图片返回宝宝发表记录ids
     *
     * @param json
     * @return
     */
    public PictureIDSResult PictureIDS(String json) {
        // picids is kept as one raw string, and no splitting or number parsing happens here.
        PictureIDSResult result = new PictureIDSResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setPicids(jo.getString("picids"));
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 通知列表
     *
     * @param json
     * @return
     */
    public NoticeListResult NoticeList(String json) {
        // Each notice's teachername goes through MyDate.getName with the global MainApp.UserType
        // and an empty class name. The logged-in user's type, not anything in the reply, is what
        // getName receives.
        NoticeListResult result = new NoticeListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Notice> list = new ArrayList<Notice>();
                JSONArray jsonList = jo.getJSONArray("noticelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Notice model = new Notice();
                    model.setId(oo.getInt("noticeid"));
                    model.setTitle(oo.getString("title"));
                    model.setNoticedate(oo.getString("noticedate"));
                    model.setNoticetype(oo.getInt("noticetype"));
                    model.setIsread(oo.getInt("isread"));
                    model.setTeachername(MyDate.getName(oo.getString("teachername"), MainApp.UserType, ""));
                    list.add(model);
                }
                result.setNoticelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 教师通知接口
     *
     * @param json
     * @return
     */
    public NoticeListResult Teacher_NoticeList(String json) {
        // Reads the same fields as NoticeList plus teacherpic and count, so every entry must also
        // carry those two keys or the whole list fails with -8.
        NoticeListResult result = new NoticeListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Notice> list = new ArrayList<Notice>();
                JSONArray jsonList = jo.getJSONArray("noticelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Notice model = new Notice();
                    model.setId(oo.getInt("noticeid"));
                    model.setTitle(oo.getString("title"));
                    model.setNoticedate(oo.getString("noticedate"));
                    model.setNoticetype(oo.getInt("noticetype"));
                    model.setIsread(oo.getInt("isread"));
                    model.setTeachername(MyDate.getName(oo.getString("teachername"), MainApp.UserType, ""));
                    model.setTeacherpic(oo.getString("teacherpic"));
                    model.setClassid(oo.getInt("count"));
                    list.add(model);
                }
                result.setNoticelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 通知详情
     *
     * @param json
     * @return
     */
    public NoticeDetailResult NoticeDetail(String json) {
        // Reads one notice, including the picture URL, voice URL and soundlength, which are all
        // kept as strings. The soundlength and voiceurl keys are required even for notices without
        // audio.
        NoticeDetailResult result = new NoticeDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("notice");
                Notice model = new Notice();
                model.setId(oo.getInt("noticeid"));
                model.setTitle(oo.getString("title"));
                model.setContent(oo.getString("content"));
                model.setPicurl(oo.getString("picurl"));
                model.setNoticedate(oo.getString("noticedate"));
                model.setNoticetype(oo.getInt("noticetype"));

                model.setSoundlength(oo.getString("soundlength"));
                model.setVoiceurl(oo.getString("voiceurl"));

                model.setClassid(oo.getInt("classid"));
                result.setNotice(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 教师通知详情
     *
     * @param json
     * @return
     */
    public NoticeDetailResult Teacher_NoticeDetail(String json) {
        // Reads the "tnotice" object rather than "notice". The picture, voice and sound-length
        // keys are read after the text fields and are equally required.
        NoticeDetailResult result = new NoticeDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("tnotice");
                Notice model = new Notice();
                model.setId(oo.getInt("noticeid"));
                model.setTitle(oo.getString("title"));
                model.setContent(oo.getString("content"));
                model.setNoticedate(oo.getString("noticedate"));
                model.setNoticetype(oo.getInt("noticetype"));
                model.setClassid(oo.getInt("teacherid"));
                model.setTeachername(oo.getString("senderlist"));

                model.setPicurl(oo.getString("picurl"));
                model.setVoiceurl(oo.getString("voiceurl"));
                model.setSoundlength(oo.getString("soundlength"));

                result.setNotice(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 检测更新
     *
     * @param json
     * @return
     */
    public CheckUpdateModel GetCheckUpdate(String json) {
        // Code 1 requires newversion, isinstall and downloadaddr. All three are stored as strings,
        // and isinstall is not converted to a number.
        CheckUpdateModel result = new CheckUpdateModel();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setNewversion(jo.getString("newversion"));
                result.setIsinstall(jo.getString("isinstall"));
                result.setDownloadaddr(jo.getString("downloadaddr"));
                // description is optional: its own try catches any exception, so a reply without
                // it still returns code 1 with the other three fields filled in.
                try {
                    result.setDescription(jo.getString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 获取推送后的通知
     *
     * @param json
     * @return
     */
    public NoticeListResult Notice(String json) {
        // Used after a push message. Only noticetype and a locally chosen title are stored per
        // entry, and the reply's currenttime is kept on the result.
        NoticeListResult result = new NoticeListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setCurrenttime(jo.getString("currenttime"));
                List<Notice> list = new ArrayList<Notice>();
                JSONArray jsonList = jo.getJSONArray("noticelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Notice model = new Notice();
                    model.setNoticetype(oo.getInt("noticetype"));
                    // The title does not come from the server; it is chosen from noticetype. 0
                    // gives a new-announcement title, 2 gives a new home-school message title, and
                    // any other value, 1 included, gives a generic new-notice title.
                    switch (oo.getInt("noticetype")) {
                        case 0:
                            model.setTitle("您有新公告");
                            break;
                        case 2:
                            model.setTitle("您有新家园留言");
                            break;
                        default:
                            model.setTitle("家园通新通知");
                            break;
                    }
                    list.add(model);
                }
                result.setNoticelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 最新消息
     *
     * @param json
     * @return
     */
    public NewMessageResult NewMessage(String json) {
        // Code 1 carries three separate counters for personal letters, photos and notices. All
        // three are required.
        NewMessageResult result = new NewMessageResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setPersonalletter(jo.getInt("personalletter"));
                result.setPhotos(jo.getInt("photos"));
                result.setNotice(jo.getInt("notice"));
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 发送消息列表--家长
     *
     * @param json
     * @return
     */
    public MsgListResult MsgList(String json) {
        // Each contact gets "(家长)" appended to the server name, so linkman "A" is shown as
        // "A(家长)". All seven fields of every entry are required.
        MsgListResult result = new MsgListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<PersonalLetterModel> list = new ArrayList<PersonalLetterModel>();
                JSONArray jsonList = jo.getJSONArray("linkmsglist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    PersonalLetterModel model = new PersonalLetterModel();
                    model.setLinkmanid(oo.getInt("linkmanid"));
                    model.setHeadUrl(oo.getString("headurl"));
                    model.setLinkname(oo.getString("linkman") + "(家长)");
                    model.setMsgtype(oo.getInt("msgtype"));
                    model.setUnreadnum(oo.getInt("unreadnum"));
                    model.setLastTime(oo.getString("lasttime"));
                    model.setContent(oo.getString("content"));
                    list.add(model);
                }
                result.setLinkmsglist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 家长列表
     *
     * @param json
     * @return
     */
    public GetParentListResult GetParentList(String json) {
        // Parents are stored in Child objects: parentid goes into childid, parentpic into
        // childpic, and the child's name followed by "(家长)" into childname. A row therefore shows
        // the child's name marked as a parent entry.
        GetParentListResult result = new GetParentListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Child> list = new ArrayList<Child>();
                JSONArray jsonList = jo.getJSONArray("parentlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Child model = new Child();
                    model.setChildid(oo.getInt("parentid"));
                    model.setChildpic(oo.getString("parentpic"));
                    model.setChildname(oo.getString("childname") + "(家长)");
                    list.add(model);
                }
                result.setParentlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 老师列表
     *
     * @param json
     * @return
     */
    public GetTeacherListResult GetTeacherList(String json) {
        // The display name is built from two keys: teachername "A" with duty "B" becomes "A(B)".
        // An entry without duty fails the whole list.
        GetTeacherListResult result = new GetTeacherListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Teacher> list = new ArrayList<Teacher>();
                JSONArray jsonList = jo.getJSONArray("teacherlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Teacher model = new Teacher();
                    model.setTeacherid(oo.getInt("teacherid"));
                    model.setTeacherpic(oo.getString("teacherpic"));
                    model.setTeachername(oo.getString("teachername") + "(" + oo.getString("duty") + ")");
                    list.add(model);
                }
                result.setTeacherlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 消息详情
     *
     * @param json
     * @return
     */
    public MsgDetailResult MsgDetail(String json) {
        // The head image URLs of both sides are read once at the top level, and then each message
        // is read in array order. Both sides' URLs are required even when the message list is
        // empty.
        MsgDetailResult result = new MsgDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                result.setFromHeadUrl(jo.getString("fromheadurl"));
                result.setToHeadUrl(jo.getString("toheadurl"));

                List<MessageModel> list = new ArrayList<MessageModel>();
                JSONArray jsonList = jo.getJSONArray("msglist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    MessageModel model = new MessageModel();
                    model.setMessageid(oo.getInt("messageid"));
                    model.setIsTSend(oo.getInt("istsend"));
                    model.setMsgtype(oo.getInt("msgtype"));
                    model.setContent(oo.getString("content"));
                    model.setFileurl(oo.getString("fileurl"));
                    model.setCreateTime(oo.getString("createtime"));
                    model.setPlaytime(oo.getString("playtime"));
                    list.add(model);
                }
                result.setMsglist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 消息详情
     *
     * @param json
     * @return
     */
    public MsgDetailResult_new MsgDetail_new(String json) {
        // Reads a single message from "msginfo" with the same seven fields as each MsgDetail
        // entry. There is no total and there are no head URLs.
        MsgDetailResult_new result = new MsgDetailResult_new();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {

                MessageModel model = new MessageModel();
                JSONObject oo = jo.getJSONObject("msginfo");
                model.setMessageid(oo.getInt("messageid"));
                model.setIsTSend(oo.getInt("istsend"));
                model.setMsgtype(oo.getInt("msgtype"));
                model.setContent(oo.getString("content"));
                model.setFileurl(oo.getString("fileurl"));
                model.setCreateTime(oo.getString("createtime"));
                model.setPlaytime(oo.getString("playtime"));

                result.setMsg(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 引导列表
     *
     * @param json
     * @return
     */
    public j_GuideListResult GuideList(String json) {
        // todaydate is stored before the loop because each guide compares its own date against it.
        j_GuideListResult result = new j_GuideListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                result.setTodaydate(jo.getString("todaydate"));
                List<GuideModel> list = new ArrayList<GuideModel>();
                JSONArray jsonList = jo.getJSONArray("guidelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    GuideModel model = new GuideModel();
                    model.setGuideid(oo.getInt("guideid"));
                    model.setTitle(oo.getString("title"));
                    model.setContent(oo.getString("content"));
                    model.setNoticetime(oo.getString("noticetime"));
                    model.setType(oo.getString("type"));
                    model.setNurseryid(oo.getInt("nurseryid"));
                    // istoday uses exact string equality with the reply's todaydate, so both sides
                    // must share a format; any difference in padding or an added time part makes
                    // it false.
                    if (model.getNoticetime().equals(result.getTodaydate())) {
                        model.setIstoday(true);
                    } else {
                        model.setIstoday(false);
                    }
                    list.add(model);
                }
                result.setGuidelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 引导详情
     *
     * @param json
     * @return
     */
    public j_GuideDetailResult GuideDetail(String json) {
        // Reads one guide; piclist stays a single string and commendnum is required. nurseryid,
        // which GuideList reads, is not read here.
        j_GuideDetailResult result = new j_GuideDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject o_notice = jo.getJSONObject("guide");
                GuideModel notice = new GuideModel();
                notice.setGuideid(o_notice.getInt("guideid"));
                notice.setTitle(o_notice.getString("title"));
                notice.setContent(o_notice.getString("content"));
                notice.setNoticetime(o_notice.getString("noticetime"));
                notice.setType(o_notice.getString("type"));
                notice.setCommendnum(o_notice.getInt("commendnum"));
                notice.setPiclist(o_notice.getString("piclist"));

                result.setGuide(notice);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝实时照片
     *
     * @param json
     * @return
     */
    public GetClassChildListResult ChildPhotos(String json) {
        // For each child, picurl goes into childpic and picnum holds the child's photo count. The
        // reply carries no total, so none is set.
        GetClassChildListResult result = new GetClassChildListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Child> list = new ArrayList<Child>();
                JSONArray jsonList = jo.getJSONArray("childlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Child model = new Child();
                    model.setChildid(oo.getInt("childid"));
                    model.setChildname(oo.getString("childname"));
                    model.setChildpic(oo.getString("picurl"));
                    model.setPicnum(oo.getInt("picnum"));
                    list.add(model);
                }
                result.setChildlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 幼儿园列表
     *
     * @param json
     * @return
     */
    public Key_ValueResult NurseryList(String json) {
        // Each nursery's id is read with getString and kept as text in Key_Value, together with
        // its name.
        Key_ValueResult result = new Key_ValueResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Key_Value> list = new ArrayList<Key_Value>();
                JSONArray jsonList = jo.getJSONArray("nurserylist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Key_Value model = new Key_Value();
                    model.setId(oo.getString("nurseryid"));
                    model.setName(oo.getString("nurseryname"));
                    list.add(model);
                }
                result.setList(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 班级列表
     *
     * @param json
     * @return
     */
    public Key_ValueResult ClassList(String json) {
        // Uses the same Key_Value shape as NurseryList, with classid as the id text and classname
        // as the name.
        Key_ValueResult result = new Key_ValueResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Key_Value> list = new ArrayList<Key_Value>();
                JSONArray jsonList = jo.getJSONArray("classlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Key_Value model = new Key_Value();
                    model.setId(oo.getString("classid"));
                    model.setName(oo.getString("classname"));
                    list.add(model);
                }
                result.setList(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 注册老师
     *
     * @param json
     * @return
     */
    public TeacherRegisterResult TeacherRegister(String json) {
        // Here code 2, not 1, is the code that carries data: three validation values, for the
        // login name, class code and child name. Code 1 and every other code return only the
        // status.
        TeacherRegisterResult result = new TeacherRegisterResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 2) {
                result.setValidloginname(jo.getInt("validloginname"));
                result.setValidclasscode(jo.getInt("validclasscode"));
                result.setValidchildname(jo.getInt("validchildname"));
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝故事列表接口
     *
     * @param json
     * @return
     */
    public k_StoryListResult StoryList(String json) {
        // Each uploader name goes through MyDate.getName with uptype, which the model already
        // holds at that point, and the entry's classname.
        k_StoryListResult result = new k_StoryListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Story> list = new ArrayList<Story>();
                JSONArray jsonList = jo.getJSONArray("storylist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Story model = new Story();
                    model.setStoryid(oo.getInt("storyid"));
                    model.setPicurl(oo.getString("picurl"));
                    model.setTitle(oo.getString("title"));
                    model.setCreatedate(oo.getString("createdate"));
                    model.setUpid(oo.getInt("upid"));
                    model.setUptype(oo.getInt("uptype"));
                    String nickname = MyDate.getName(oo.getString("upname"), model.getUptype(), oo.getString("classname"));
                    model.setUpname(nickname);
                    list.add(model);
                }
                result.setStorylist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝故事详情接口
     *
     * @param json
     * @return
     */
    public k_StoryDetailResult StoryDetail(String json) {
        // Unlike StoryList, upname is stored exactly as received, and isdelete is set to true for
        // every story.
        k_StoryDetailResult result = new k_StoryDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("record");
                Story model = new Story();
                model.setStoryid(oo.getInt("storyid"));
                model.setPicurl(oo.getString("picurl"));
                model.setAuidourl(oo.getString("auidourl"));
                model.setTitle(oo.getString("title"));
                model.setContent(oo.getString("content"));
                model.setCreatedate(oo.getString("createdate"));
                model.setCommend(oo.getInt("commend"));
                model.setCommentnum(oo.getInt("commentnum"));
                model.setMycommendstatus(oo.getInt("mycommendstatus"));
                model.setUpid(oo.getInt("upid"));
                model.setUpname(oo.getString("upname"));
                model.setUptype(oo.getInt("uptype"));
                model.setIsdelete(true);

                List<Comment> comment = new ArrayList<Comment>();
                JSONArray jsonComment = oo.getJSONArray("commentlist");
                int templength = jsonComment.length();
                for (int zi = 0; zi < templength; zi++) {
                    JSONObject ooo = jsonComment.getJSONObject(zi);
                    Comment commentModel = new Comment();
                    commentModel.setCommentid(ooo.getInt("commentid"));
                    commentModel.setBrowsetime(ooo.getString("commentdate"));
                    commentModel.setContent(ooo.getString("content"));
                    // The third argument is the story's classname from the outer object, not from
                    // the comment entry, so every comment and like in this story receives the same
                    // class name.
                    String nickname = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"),
                            oo.getString("classname"));
                    commentModel.setNickname(nickname);
                    commentModel.setObserverid(ooo.getInt("observerid"));
                    commentModel.setObservertype(ooo.getInt("observertype"));
                    comment.add(commentModel);
                }
                model.setCommentlist(comment);

                List<Commend> commend = new ArrayList<Commend>();
                JSONArray jsonCommend = oo.getJSONArray("commendlist");
                for (int zi = 0, zl = jsonCommend.length(); zi < zl; zi++) {
                    JSONObject ooo = jsonCommend.getJSONObject(zi);
                    Commend commendModel = new Commend();
                    String nickname = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"),
                            oo.getString("classname"));
                    commendModel.setNickname(nickname);
                    commendModel.setObserverid(ooo.getInt("observerid"));
                    commendModel.setObservertype(ooo.getInt("observertype"));
                    commend.add(commendModel);
                }
                model.setCommendlist(commend);
                result.setStoryModel(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝生日班级列表
     *
     * @param json
     * @return
     */
    public l_Birth_ClassResult Birth_Class(String json) {
        // Each birthday entry holds its wishes, with only usertype and presentname read per wish.
        // wishnum is the size of the parsed list, so three wish objects give 3.
        l_Birth_ClassResult result = new l_Birth_ClassResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Birth> list = new ArrayList<Birth>();
                JSONArray jsonList = jo.getJSONArray("childlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Birth model = new Birth();
                    model.setBirthid(oo.getInt("birthid"));
                    model.setChildid(oo.getInt("childid"));
                    model.setClassname(oo.getString("classname"));
                    model.setChildname(oo.getString("childname"));
                    model.setAge(oo.getString("age"));
                    model.setBirthday(oo.getString("birthday"));
                    model.setBirthdaytype(oo.getInt("birthdaytype"));
                    JSONArray jsonwishlist = oo.getJSONArray("wishlist");
                    List<BirthWish> listWish = new ArrayList<BirthWish>();
                    for (int j = 0, m = jsonwishlist.length(); j < m; j++) {
                        JSONObject ooo = jsonwishlist.getJSONObject(j);
                        BirthWish modelWish = new BirthWish();
                        modelWish.setUsertype(ooo.getInt("usertype"));
                        modelWish.setWishName(ooo.getString("presentname"));
                        listWish.add(modelWish);
                    }
                    model.setWishlist(listWish);
                    model.setWishnum(model.getWishlist().size());
                    list.add(model);
                }
                result.setBirthlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝生日详情
     *
     * @param json
     * @return
     */
    public l_Birth_DetailResult Birth_Detail(String json) {
        // Reads one birthday with its wish list and photo list. The wishes here carry full sender
        // and content data, unlike the short wishes in Birth_Class.
        l_Birth_DetailResult result = new l_Birth_DetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("birth");
                Birth model = new Birth();
                model.setBirthid(oo.getInt("birthid"));
                model.setChildid(oo.getInt("childid"));
                model.setChildname(oo.getString("childname"));
                model.setAge(oo.getString("age"));
                model.setBirthday(oo.getString("birthday"));
                model.setBirthdaytype(oo.getInt("birthdaytype"));

                List<BirthWish> wishlist = new ArrayList<BirthWish>();
                JSONArray jsonList2 = oo.getJSONArray("wishlist");
                for (int j = 0; j < jsonList2.length(); j++) {
                    JSONObject oo2 = jsonList2.getJSONObject(j);
                    BirthWish model2 = new BirthWish();
                    model2.setUsertype(oo2.getInt("usertype"));
                    String nickname = MyDate.getName(oo2.getString("name"), model2.getUsertype(),
                            oo2.getString("classname"));
                    model2.setUsername(nickname);
                    // The shown wish text combines two keys: presentname "X" and wishcontent "Y"
                    // give "送给你X,Y".
                    model2.setWishcontent("送给你" + oo2.getString("presentname") + "," + oo2.getString("wishcontent"));
                    model2.setAudiourl(oo2.getString("audiourl"));
                    model2.setWishName(oo2.getString("presentname"));
                    model2.setPicurl(oo2.getString("picurl"));
                    // haspic is true for any picurl other than the empty string, including a
                    // string of spaces.
                    if (!model2.getPicurl().equals("")) {
                        model2.setHaspic(true);
                    } else {
                        model2.setHaspic(false);
                    }
                    wishlist.add(model2);
                }
                model.setWishlist(wishlist);
                // wishnum counts the parsed wishes, so it always matches the list that was just
                // attached.
                model.setWishnum(wishlist.size());

                List<BirthPhoto> birthphotolist = new ArrayList<BirthPhoto>();
                // The birthday photos come from a separate "photolist" array, with a picture URL,
                // audio URL and title each. All three keys are required per photo.
                JSONArray jsonList3 = oo.getJSONArray("photolist");
                for (int j = 0; j < jsonList3.length(); j++) {
                    JSONObject oo2 = jsonList3.getJSONObject(j);
                    BirthPhoto model2 = new BirthPhoto();
                    model2.setPicurl(oo2.getString("picurl"));
                    model2.setAudiourl(oo2.getString("audiourl"));
                    model2.setTitle(oo2.getString("title"));
                    birthphotolist.add(model2);
                }
                model.setBirthPhoto(birthphotolist);
                result.setBirth(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 宝宝生日礼物列表
     *
     * @param json
     * @return
     */
    public l_Birth_GetPresentResult Birth_GetPresent(String json) {
        // Each present has an id, name, description and picture; picurl is stored with setPic.
        l_Birth_GetPresentResult result = new l_Birth_GetPresentResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Present> list = new ArrayList<Present>();
                JSONArray jsonList = jo.getJSONArray("presentlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Present model = new Present();
                    model.setPresentid(oo.getInt("presentid"));
                    model.setName(oo.getString("name"));
                    model.setDescription(oo.getString("description"));
                    model.setPic(oo.getString("picurl"));
                    list.add(model);
                }
                result.setPresentlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 活动中心列表
     *
     * @param json
     * @return
     */
    public h_ActListResult ActList(String json) {
        // totalnum is the server's count and is stored before filtering, so it can be larger than
        // the number of activities that end up in actlist.
        h_ActListResult result = new h_ActListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ActModel> list = new ArrayList<ActModel>();
                JSONArray jsonList = jo.getJSONArray("actlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ActModel model = new ActModel();
                    model.setActid(oo.getInt("actid"));
                    model.setActname(oo.getString("actname"));
                    model.setMobilepic(oo.getString("mobilepic"));
                    model.setStartdate(oo.getString("startdate"));
                    model.setEnddate(oo.getString("enddate"));
                    model.setIsParentJoin(oo.getInt("isparentjoin"));
                    model.setActtype(oo.getInt("acttype"));
                    model.setActcontent(oo.getString("actcontent"));

                    // The current time is taken again for each activity, so every entry is
                    // compared against its own moment of checking.
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date endDate = sdf.parse(model.getEnddate());// 结束日期
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(endDate);

                        // One day is added so that an activity stays listed through all of its end
                        // day: an end date of day D becomes midnight at the start of day D+1.
                        calendar.add(Calendar.DATE, 1);

                        sdf.parse(model.getEnddate());
                        String newday = sdf.format(calendar.getTime());

                        // compareTo is 0 or more while that cutoff is not before now. Example: at
                        // noon on day D the cutoff is still ahead and the activity is kept; at any
                        // time during day D+1 the cutoff has passed and the activity is dropped.
                        int re = sdf.parse(newday).compareTo(curDate);
                        if (re >= 0) {// 活动显示规则
                            // Among activities that are still open, those with acttype 3 are left
                            // out when the logged-in teacher's IsUploadVideo is 1; all others are
                            // added. Because of &&, MainApp.appStatus.getTeacher() is only called
                            // for acttype 3 entries.
                            if (model.getActtype() == 3
                                    && MainApp.appStatus.getTeacher().getIsUploadVideo() == 1) {// 老师没有短视频权限

                            } else {
                                list.add(model);
                            }
                        }

                    } catch (ParseException e) {
                        // An enddate that does not match yyyy-MM-dd drops only that activity. The
                        // loop goes on with the next one and the code stays 1.
                        e.printStackTrace();
                    }
                }
                result.setActlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 活动详情接口
     *
     * @param json
     * @return
     */
    public h_ActDetailResult ActDetail(String json) {
        // The key is "isParentJoin" here but "isparentjoin" in ActList. JSON keys are
        // case-sensitive, so each method matches the spelling of its own reply.
        h_ActDetailResult result = new h_ActDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("actmodel");
                ActModel model = new ActModel();
                model.setActid(oo.getInt("actid"));
                model.setActname(oo.getString("actname"));
                model.setMobilepic(oo.getString("mobilepic"));
                model.setStartdate(oo.getString("startdate"));
                model.setEnddate(oo.getString("enddate"));
                model.setIsParentJoin(oo.getInt("isParentJoin"));
                model.setActtype(oo.getInt("acttype"));
                model.setActcontent(oo.getString("actcontent"));
                result.setActmodel(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 获取单个活动的发表
     *
     * @param json
     * @return
     */
    public h_Act_RecordListResult Act_RecordList(String json) {
        // Each entry's createdate goes through MyDate.getTime, and the uploader name goes through
        // MyDate.getName with uptype and classname. The raw classname is also kept on the model.
        h_Act_RecordListResult result = new h_Act_RecordListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ActRecordShort> list = new ArrayList<ActRecordShort>();
                JSONArray jsonList = jo.getJSONArray("actrecordlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ActRecordShort model = new ActRecordShort();
                    model.setActrecordid(oo.getInt("actrecordid"));
                    model.setActtype(oo.getInt("acttype"));
                    model.setPicurl(oo.getString("picurl"));
                    model.setTitle(oo.getString("title"));
                    model.setCreatedate(MyDate.getTime(oo.getString("createdate")));
                    model.setUpid(oo.getInt("upid"));
                    String upname = MyDate.getName(oo.getString("upname"), oo.getInt("uptype"),
                            oo.getString("classname"));
                    model.setUpname(upname);
                    model.setVideolength(oo.getString("videolength"));
                    model.setUptype(oo.getInt("uptype"));
                    model.setClassname(oo.getString("classname"));

                    list.add(model);
                }
                result.setActrecordlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 按活动返回发表
     *
     * @param json
     * @return
     */
    public h_ActListResult ActRecordByAct(String json) {
        // Groups records under their activity, with the activity's id, name and photonum.
        h_ActListResult result = new h_ActListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ActModel> list = new ArrayList<ActModel>();
                JSONArray jsonList = jo.getJSONArray("actlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ActModel model = new ActModel();
                    model.setActid(oo.getInt("actid"));
                    model.setActname(oo.getString("actname"));
                    model.setPhotonum(oo.getInt("photonum"));

                    List<ActRecordShort> photolist = new ArrayList<ActRecordShort>();
                    JSONArray jsonPhotoList = oo.getJSONArray("actrecordlist");
                    for (int mi = 0, ml = jsonPhotoList.length(); mi < ml; mi++) {
                        JSONObject ooo = jsonPhotoList.getJSONObject(mi);
                        ActRecordShort photoModel = new ActRecordShort();
                        photoModel.setActrecordid(ooo.getInt("actrecordid"));
                        photoModel.setVideolength(ooo.getString("videolength"));
                        // The record's recordtype is stored as acttype, and recordurl as picurl,
                        // so these short entries reuse the activity-record fields.
                        photoModel.setActtype(ooo.getInt("recordtype"));
                        photoModel.setPicurl(ooo.getString("recordurl"));
                        photolist.add(photoModel);

                        // At most 8 records are kept per activity: the loop stops right after the
                        // eighth is added. Example: 12 records give 8, and photonum still reports
                        // the server's count.
                        if (photolist.size() >= 8) {
                            break;
                        }
                    }
                    model.setActrecordlist(photolist);
                    list.add(model);
                }
                result.setActlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 活动发表详情接口
     *
     * @param json
     * @return
     */
    public h_Act_RecordDetailResult Act_RecordDetail(String json) {
        // Reads one activity record with its comments and likes. Unlike StoryDetail, each comment
        // and like entry passes its own classname to MyDate.getName, so every entry needs that
        // key.
        h_Act_RecordDetailResult result = new h_Act_RecordDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("actrecord");
                ActRecord model = new ActRecord();
                model.setActrecordid(oo.getInt("actrecordid"));
                model.setActname(oo.getString("actname"));
                model.setActtype(oo.getInt("acttype"));
                model.setPicurl(oo.getString("picurl"));
                model.setAuidourl(oo.getString("auidourl"));
                model.setTitle(oo.getString("title"));
                model.setContent(oo.getString("content"));
                model.setCreatedate(MyDate.getTime(oo.getString("createdate")));
                model.setCommend(oo.getInt("commend"));
                model.setCommentnum(oo.getInt("commentnum"));
                model.setMycommendstatus(oo.getInt("mycommendstatus"));
                model.setUpid(oo.getInt("upid"));
                model.setUptype(oo.getInt("uptype"));
                String upname = MyDate.getName(oo.getString("upname"), oo.getInt("uptype"),
                        oo.getString("classname"));
                model.setUpname(upname);
                // isdelete is set to true for every activity record parsed here.
                model.setIsdelete(true);

                List<Comment> comment = new ArrayList<Comment>();
                JSONArray jsonComment = oo.getJSONArray("commentlist");
                int templength = jsonComment.length();
                for (int zi = 0; zi < templength; zi++) {
                    JSONObject ooo = jsonComment.getJSONObject(zi);
                    Comment commentModel = new Comment();
                    commentModel.setCommentid(ooo.getInt("commentid"));
                    commentModel.setBrowsetime(ooo.getString("commentdate"));
                    commentModel.setContent(ooo.getString("content"));
                    commentModel.setObservertype(ooo.getInt("observertype"));
                    String nickname = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"),
                            ooo.getString("classname"));
                    commentModel.setNickname(nickname);
                    commentModel.setObserverid(ooo.getInt("observerid"));
                    comment.add(commentModel);
                }
                model.setCommentlist(comment);

                List<Commend> commend = new ArrayList<Commend>();
                JSONArray jsonCommend = oo.getJSONArray("commendlist");
                for (int zi = 0, zl = jsonCommend.length(); zi < zl; zi++) {
                    JSONObject ooo = jsonCommend.getJSONObject(zi);
                    Commend commendModel = new Commend();
                    String nickname = MyDate.getName(ooo.getString("nickname"), ooo.getInt("observertype"),
                            ooo.getString("classname"));
                    commendModel.setNickname(nickname);
                    commendModel.setObserverid(ooo.getInt("observerid"));
                    commendModel.setObservertype(ooo.getInt("observertype"));
                    commend.add(commendModel);
                }
                model.setCommendlist(commend);
                result.setActRecord(model);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 活动下面的消息列表
     *
     * @param json
     * @return
     */
    public h_Act_MessageListResult Act_MessageList(String json) {
        // Reads the messages under an activity. Each username goes through MyDate.getName with the
        // entry's usertype and classname, and the raw classname and usertype are stored as well.
        h_Act_MessageListResult result = new h_Act_MessageListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ActMessage> list = new ArrayList<ActMessage>();
                JSONArray jsonList = jo.getJSONArray("actmessagelist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ActMessage model = new ActMessage();
                    model.setMessageid(oo.getInt("messageid"));
                    model.setUserpic(oo.getString("userpic"));
                    String nickname = MyDate.getName(oo.getString("username"), oo.getInt("usertype"),
                            oo.getString("classname"));
                    model.setUsername(nickname);
                    model.setClassname(oo.getString("classname"));
                    model.setUsertype(oo.getInt("usertype"));
                    model.setMessagetype(oo.getInt("messagetype"));
                    model.setRecordid(oo.getInt("recordid"));
                    model.setActname(oo.getString("actname"));
                    model.setNum(oo.getInt("num"));
                    model.setCreatetime(oo.getString("createtime"));
                    // upid is optional: a missing or non-integer value is caught here, the entry
                    // is still added, and upid keeps its default.
                    try {
                        model.setUpid(oo.getInt("upid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(model);
                }
                result.setActmessagelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 我的评论列表
     *
     * @param json
     * @return
     */
    public MyCommentResult MyCommentList(String json) {
        // Reads the user's comments. Each username goes through MyDate.getName, while the raw
        // classname and usertype are kept beside the formatted name.
        MyCommentResult result = new MyCommentResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<MyComment> list = new ArrayList<MyComment>();
                JSONArray jsonList = jo.getJSONArray("commentlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    MyComment model = new MyComment();
                    model.setRecordurl(oo.getString("recordurl"));
                    model.setRecordid(oo.getInt("recordid"));
                    String upname = MyDate.getName(oo.getString("username"), oo.getInt("usertype"),
                            oo.getString("classname"));
                    model.setUsername(upname);
                    model.setClassname(oo.getString("classname"));
                    model.setUsertype(oo.getInt("usertype"));
                    model.setCommenttype(oo.getInt("commenttype"));
                    model.setMessage(oo.getString("message"));
                    model.setCreatetime(oo.getString("createtime"));

                    list.add(model);
                }
                result.setMycommentlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 联系老师的孩子列表
     *
     * @param json
     * @return
     */
    public ChildListResult Contact_ChildList(String json) {
        // Besides the id, name and picture, each child holds a message count and a reply count.
        // The reply's createdate is stored in the birthday field.
        ChildListResult result = new ChildListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Child> list = new ArrayList<Child>();
                JSONArray jsonList = jo.getJSONArray("childlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Child model = new Child();
                    model.setChildid(oo.getInt("childid"));
                    model.setChildname(oo.getString("childname"));
                    model.setChildpic(oo.getString("picurl"));
                    model.setMessagenum(oo.getInt("messagenum"));
                    model.setReplynum(oo.getInt("replynum"));
                    model.setBirthday(oo.getString("createdate"));
                    list.add(model);
                }
                result.setChildlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 联系老师的提问列表
     *
     * @param json
     * @return
     */
    public Contact_MessageListResult Contact_MessageList(String json) {
        // isread is set to 1 for every message here, because the reply carries no read flag.
        Contact_MessageListResult result = new Contact_MessageListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ContactMessage> list = new ArrayList<ContactMessage>();
                JSONArray jsonList = jo.getJSONArray("messagelist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ContactMessage model = new ContactMessage();
                    model.setContactid(oo.getInt("contactid"));
                    model.setCreatedate(oo.getString("createdate"));
                    model.setContent(oo.getString("content"));
                    model.setIsreply(oo.getInt("isreply"));
                    model.setIsread(1);
                    list.add(model);
                }
                result.setMessagelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 联系详情
     *
     * @param json
     * @return
     */
    public Contact_MessageDetailResult Contact_MessageDetail(String json) {
        // Reads one contact message with the child, content, date, faster type and content,
        // picture description, picture URL and reply. Each key, replycontent included, must be
        // present even before a reply exists.
        Contact_MessageDetailResult result = new Contact_MessageDetailResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                JSONObject oo = jo.getJSONObject("contact");
                ContactMessage notice = new ContactMessage();
                notice.setContactid(oo.getInt("contactid"));
                notice.setChildid(oo.getInt("childid"));
                notice.setChildname(oo.getString("childname"));
                notice.setContent(oo.getString("content"));
                notice.setCreatedate(oo.getString("createdate"));
                notice.setFastertype(oo.getInt("fastertype"));
                notice.setFastercontent(oo.getString("fastercontent"));
                notice.setPicdescript(oo.getString("picdescript"));
                notice.setPicurl(oo.getString("picurl"));
                notice.setReplycontent(oo.getString("replycontent"));
                result.setContact(notice);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 我的消息列表
     *
     * @param json
     * @return
     */
    public MyMsgListResult MyMsgList(String json) {
        // Reads sender and receiver ids, types, names and head URLs, plus the linked record, for
        // each message. receivename ends up as the raw server string.
        MyMsgListResult result = new MyMsgListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<MyMsg> list = new ArrayList<MyMsg>();
                JSONArray jsonList = jo.getJSONArray("msglist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    MyMsg model = new MyMsg();
                    model.setSendid(oo.getInt("sendid"));
                    model.setSendtype(oo.getInt("sendtype"));
                    model.setSendname(oo.getString("sendname"));
                    model.setReceiveid(oo.getInt("receiveid"));
                    model.setReceivetype(oo.getInt("receivetype"));
                    model.setReceivename(oo.getString("receivename"));
                    model.setRecordid(oo.getInt("recordid"));
                    model.setRecordtype(oo.getInt("recordtype"));
                    model.setMsgtype(oo.getInt("msgtype"));
                    model.setContent(oo.getString("content"));
                    model.setRecordurl(oo.getString("recordurl"));
                    model.setCreatetime(oo.getString("createtime"));
                    model.setSendpic(oo.getString("sendheadurl"));
                    model.setReceiverpic(oo.getString("receiveheadurl"));
                    MyDate.getName(oo.getString("receivename"), oo.getInt("receivetype"),
                            oo.getString("reclassname"));
                    model.setReceivename(oo.getString("receivename"));
                    list.add(model);
                }
                result.setMyMsglist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 个人通知
     *
     * @param json
     * @return
     */
    public NoticeListResult Personal_NoticeList(String json) {
        // Reads the same fields as NoticeList plus childname. teachername is again formatted using
        // the global MainApp.UserType and an empty class name.
        NoticeListResult result = new NoticeListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Notice> list = new ArrayList<Notice>();
                JSONArray jsonList = jo.getJSONArray("noticelist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Notice model = new Notice();
                    model.setId(oo.getInt("noticeid"));
                    model.setTitle(oo.getString("title"));
                    model.setNoticedate(oo.getString("noticedate"));
                    model.setNoticetype(oo.getInt("noticetype"));
                    model.setIsread(oo.getInt("isread"));
                    model.setChildname(oo.getString("childname"));
                    model.setTeachername(MyDate.getName(oo.getString("teachername"), MainApp.UserType, ""));
                    list.add(model);
                }
                result.setNoticelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 班级消息
     *
     * @param json
     * @return
     */
    public MyMsgListResult ClassMsgList(String json) {
        // Reads the same fields as MyMsgList, but from "classmsglist" and without the reclassname
        // key.
        MyMsgListResult result = new MyMsgListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<MyMsg> list = new ArrayList<MyMsg>();
                JSONArray jsonList = jo.getJSONArray("classmsglist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    MyMsg model = new MyMsg();
                    model.setSendid(oo.getInt("sendid"));
                    model.setSendtype(oo.getInt("sendtype"));
                    model.setSendname(oo.getString("sendname"));
                    model.setReceiveid(oo.getInt("receiveid"));
                    model.setReceivetype(oo.getInt("receivetype"));
                    model.setReceivename(oo.getString("receivename"));
                    model.setRecordid(oo.getInt("recordid"));
                    model.setRecordtype(oo.getInt("recordtype"));
                    model.setMsgtype(oo.getInt("msgtype"));
                    model.setContent(oo.getString("content"));
                    model.setRecordurl(oo.getString("recordurl"));
                    model.setCreatetime(oo.getString("createtime"));
                    model.setSendpic(oo.getString("sendheadurl"));
                    model.setReceiverpic(oo.getString("receiveheadurl"));
                    list.add(model);
                }
                result.setMyMsglist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 精选列表
     *
     * @param json
     * @return
     */
    public MyCommentResult BestCommentList(String json) {
        // This reply uses the keys name, type and time where MyCommentList uses username, usertype
        // and createtime. recordtype is read here but not there.
        MyCommentResult result = new MyCommentResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<MyComment> list = new ArrayList<MyComment>();
                JSONArray jsonList = jo.getJSONArray("bestlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    MyComment model = new MyComment();
                    model.setRecordurl(oo.getString("recordurl"));
                    model.setRecordid(oo.getInt("recordid"));
                    model.setRecordtype(oo.getInt("recordtype"));
                    String upname = MyDate.getName(oo.getString("name"), oo.getInt("type"), oo.getString("classname"));
                    model.setUsername(upname);
                    model.setClassname(oo.getString("classname"));
                    model.setUsertype(oo.getInt("type"));
                    model.setCreatetime(oo.getString("time"));
                    list.add(model);
                }
                result.setMycommentlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * APP活动标签页列表
     *
     * @param json
     * @return
     */
    public h_Act_RecordListResult UserAct_RecordList(String json) {
        // Reads the same fields as Act_RecordList plus actid, so each entry can lead back to its
        // activity.
        h_Act_RecordListResult result = new h_Act_RecordListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<ActRecordShort> list = new ArrayList<ActRecordShort>();
                JSONArray jsonList = jo.getJSONArray("actrecordlist");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    ActRecordShort model = new ActRecordShort();
                    model.setActrecordid(oo.getInt("actrecordid"));
                    model.setActid(oo.getInt("actid"));
                    model.setActtype(oo.getInt("acttype"));
                    model.setPicurl(oo.getString("picurl"));
                    model.setTitle(oo.getString("title"));
                    model.setCreatedate(MyDate.getTime(oo.getString("createdate")));
                    model.setUpid(oo.getInt("upid"));
                    model.setVideolength(oo.getString("videolength"));
                    String upname = MyDate.getName(oo.getString("upname"), oo.getInt("uptype"),
                            oo.getString("classname"));
                    model.setUpname(upname);
                    model.setUptype(oo.getInt("uptype"));
                    model.setClassname(oo.getString("classname"));

                    list.add(model);
                }
                result.setActrecordlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 获取添加通知的教师组列表1
     *
     * @param json
     * @return
     */
    public TeacherListResult AddNotice_GetTeacher(String json) {
        // Teachers are stored in ClassModel objects, with teacherid as classid and teachername as
        // classname, so callers read them through the class getters.
        TeacherListResult result = new TeacherListResult();
        try {
            JSONObject JO = new JSONObject(json);
            result.setResultcode(JO.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<ClassModel> cList = new ArrayList<ClassModel>();
                JSONArray cJA = JO.getJSONArray("teacherlist");
                for (int i = 0; i < cJA.length(); i++) {
                    JSONObject cJO = cJA.getJSONObject(i);
                    ClassModel model = new ClassModel();
                    model.setClassid(cJO.getInt("teacherid"));
                    model.setClassname(cJO.getString("teachername"));
                    cList.add(model);
                }
                result.setTeacherList(cList);
            }
        } catch (JSONException e) {
            result.setResultcode(-8);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取添加通知的老师组列表2
     *
     * @param json
     * @return
     */
    public ChildGroupListResult NoticeAddTeacherList2(String json) {
        // gList is created before the code check, but it is only attached on code 1.
        ChildGroupListResult result = new ChildGroupListResult();
        try {
            JSONObject jJSONObject = new JSONObject(json);
            List<ChildGroupModel> gList = new ArrayList<ChildGroupModel>();
            result.setResultcode(jJSONObject.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                // 上一个分组名，null 保证第一条记录总会新建分组
                String tag = null;
                List<ChildModel> cList = null;
                JSONArray cJSONArray = jJSONObject.getJSONArray("teacherlist");
                int j = cJSONArray.length();
                for (int i = 0; i < j; i++) {
                    JSONObject cJSONObject = cJSONArray.getJSONObject(i);
                    ChildModel cModel = new ChildModel();
                    cModel.setChildID(cJSONObject.getInt("teacherid"));
                    cModel.setChildName(cJSONObject.getString("teachername"));
                    cModel.setChildPic("");
                    cModel.setGroupName(cJSONObject.getString("deptname"));
                    // Groups are formed from runs of the same deptname in array order, not by
                    // collecting all matching names. Example: departments A, A, B, A give three
                    // groups, A(2), B(1) and A(1). Each new group gets its own list, and cList
                    // keeps pointing at it for the following entries.
                    if (!cModel.getGroupName().equals(tag)) {
                        tag = cModel.getGroupName();
                        ChildGroupModel cGroup = new ChildGroupModel();
                        cList = new ArrayList<ChildModel>();
                        cGroup.setGroupName(cModel.getGroupName());
                        cGroup.setChildList(cList);
                        gList.add(cGroup);
                    }
                    cList.add(cModel);
                }
                result.setGroupList(gList);
            }
        } catch (JSONException e) {
            // Failure sets -8, and no group list is attached.
            result.setResultcode(-8);
        }
        return result;
    }

    /**
     * 公育短视频课堂列表
     *
     * @param json
     * @return
     */
    public GongYu_VideoListResult GongYu_ClassRoomList(String json) {
        // Builds the list of course videos. isnurseryup and youku are copied as integers that tell
        // nursery and video-service entries apart.
        GongYu_VideoListResult result = new GongYu_VideoListResult();
        try {
            JSONObject jJSONObject = new JSONObject(json);
            result.setResultcode(jJSONObject.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalNum(jJSONObject.getInt("totalnum"));
                List<GongYu_VideoModel> vList = new ArrayList<GongYu_VideoModel>();
                JSONArray vJSONArray = jJSONObject.getJSONArray("videolist");
                int g = vJSONArray.length();
                for (int k = 0; k < g; k++) {
                    JSONObject vJSONObject = vJSONArray.getJSONObject(k);
                    GongYu_VideoModel vModel = new GongYu_VideoModel();
                    vModel.setVideoID(vJSONObject.getInt("videoid"));
                    vModel.setVideoTitle(vJSONObject.getString("title"));
                    vModel.setVideoPic(vJSONObject.getString("videopic"));
                    vModel.setVideoUrl(vJSONObject.getString("videourl"));
                    vModel.setVideoPlayCount(vJSONObject.getInt("playnum"));
                    vModel.setVideoDate(vJSONObject.getString("uptime"));
                    vModel.setIsNursery(vJSONObject.getInt("isnurseryup"));// 区别公育与幼儿园的视频
                    vModel.setIsYouKu(vJSONObject.getInt("youku"));// 区别优酷视频
                    vList.add(vModel);

                    // The date is reformatted after the model was added to the list. The list
                    // holds the same object, so it sees the reformatted date.
                    vModel.setVideoDate(MyDate.getTime(vModel.getVideoDate()));
                }
                result.setPhotoList(vList);
            }
        } catch (JSONException e) {
            // Failure sets -8, and no video list is attached.
            result.setResultcode(-8);
        }
        return result;
    }

    /**
     * 课堂类型列表
     *
     * @param json
     * @return
     */
    public Key_ValueResult ClassRoom_GetCRTypeList(String json) {
        // The course types are read from an array named "videolist", with crtypeid as the id text
        // and crname as the name. No total is read.
        Key_ValueResult result = new Key_ValueResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Key_Value> list = new ArrayList<Key_Value>();
                JSONArray jsonList = jo.getJSONArray("videolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Key_Value model = new Key_Value();
                    model.setId(oo.getString("crtypeid"));
                    model.setName(oo.getString("crname"));
                    list.add(model);
                }
                result.setList(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 接送宝宝列表
     *
     * @param json
     * @return
     */
    public ChildListResult CheckAttendance(String json) {
        ChildListResult result = new ChildListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Child> list = new ArrayList<Child>();
                JSONArray jsonList = jo.getJSONArray("childlist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Child model = new Child();
                    model.setChildid(oo.getInt("childid"));
                    model.setChildname(oo.getString("childname"));
                    // A server status of 0 is stored as 1, and any other value is kept, so 0 and 1
                    // both arrive as 1. Examples: 0 becomes 1, and 2 stays 2.
                    if (oo.getInt("status") == 0) {// 未接送的为1
                        model.setAttstatus(1);
                    } else {
                        model.setAttstatus(oo.getInt("status"));
                    }
                    model.setChildpic(oo.getString("picurl"));
                    list.add(model);
                }
                result.setChildlist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 按班级规则考勤统计
     */
    public AttendanceResult GetAttendanceByNursery(String json) {
        // One row per class with the class id and name and six counters: registered, leave, sick,
        // rest day, attendance day and absence.
        AttendanceResult result = new AttendanceResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<AttendanceModel> list = new ArrayList<AttendanceModel>();
                JSONArray jsonList = jo.getJSONArray("attendance");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    AttendanceModel model = new AttendanceModel();
                    model.setClassid(oo.getInt("classid"));
                    model.setClassname(oo.getString("classname"));
                    model.setRegistercount(oo.getInt("registercount"));
                    model.setLeavecount(oo.getInt("leavecount"));
                    model.setSickcount(oo.getInt("sickcount"));
                    model.setRestdaycount(oo.getInt("restdaycount"));
                    // attdaycount is stored through setAttdaycouut.
                    model.setAttdaycouut(oo.getInt("attdaycount"));
                    model.setAbsencecount(oo.getInt("absencecount"));
                    list.add(model);
                }
                result.setAttendancelist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 按儿童规则考勤统计
     *
     * @param json
     * @return
     */
    public AttendanceResult GetAttendanceByChild(String json, String currentdate) {
        // Each day's status is stored, and its date is built from the caller's currentdate plus
        // the day number.
        AttendanceResult result = new AttendanceResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<AttendanceEveryDayInfo> list = new ArrayList<AttendanceEveryDayInfo>();
                JSONArray jsonList = jo.getJSONArray("attendance");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    AttendanceEveryDayInfo everyday = new AttendanceEveryDayInfo();
                    // The day string is built as currentdate, a hyphen and the server's day, and
                    // then passed to MyDate.getDate4. Example: currentdate "X" and day "5" give
                    // "X-5".
                    everyday.setDay(MyDate.getDate4(currentdate + "-" + oo.getString("day")));
                    everyday.setStatus(oo.getInt("status"));
                    list.add(everyday);
                }
                result.setAttday(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 杂志汇总
     *
     * @param json
     * @return
     */
    public Key_ValueResult GetJournalsList(String json) {
        // Each journal becomes a Key_Value, with id as the id text and title as the name, and
        // totalnum is read before the list.
        Key_ValueResult result = new Key_ValueResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                result.setTotalnum(jo.getInt("totalnum"));
                List<Key_Value> list = new ArrayList<Key_Value>();
                JSONArray jsonList = jo.getJSONArray("journals");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Key_Value model = new Key_Value();
                    model.setId(oo.getString("id"));
                    model.setName(oo.getString("title"));
                    list.add(model);
                }
                result.setList(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 杂志详情
     *
     * @param json
     * @return
     */
    public k_StoryListResult GetJournalsDetail(String json) {
        // Journal audio items are mapped onto Story objects: audioid goes into storyid and optime
        // into createdate. The uploader name goes through MyDate.getName with an empty class name.
        k_StoryListResult result = new k_StoryListResult();
        try {
            JSONObject jo = new JSONObject(json);
            result.setResultcode(jo.getInt("resultcode"));
            if (result.getResultcode() == 1) {
                List<Story> list = new ArrayList<Story>();
                JSONArray jsonList = jo.getJSONArray("jaudiolist");
                for (int i = 0, l = jsonList.length(); i < l; i++) {
                    JSONObject oo = jsonList.getJSONObject(i);
                    Story model = new Story();
                    model.setStoryid(oo.getInt("audioid"));
                    model.setPicurl(oo.getString("picurl"));
                    model.setTitle(oo.getString("title"));
                    model.setCreatedate(oo.getString("optime"));
                    model.setUpid(oo.getInt("upid"));
                    model.setUptype(oo.getInt("uptype"));
                    String nickname = MyDate.getName(oo.getString("upname"), model.getUptype(), "");
                    model.setUpname(nickname);
                    list.add(model);
                }
                result.setStorylist(list);
            }
        } catch (JSONException e1) {
            result.setResultcode(-8);
            e1.printStackTrace();
        }
        return result;
    }
}
