/*
 * Stand-in server: the document centre (fileService).
 * Tables: "fileCenter" {managerIds}, "fileModules" [{name, moduleName (int), rootId}], "fileDirs" [{id, name, parentId
 * ("" for a module's root), moduleLink, updateUsers, downloadUsers ("*" = everyone, else "U1;U2;"), createUserId,
 * createTime, updateUserId, updateTime}], "fileStorages" [{id, fileId (the stored bytes), name, dirId, suffix, linkType,
 * linkId, keyWords, createUserId, createTime, updateUserId, updateTime, content (seed text) or contentBase64}],
 * "fileLogs" [{storageId, operateTime, operateUserName, operateType}].
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class FileMethods {

    private static final String S = "fileService";

    private FileMethods() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        seedFiles(st);
        s.register(S, "fetchDirListForOtherSave", c -> st.table("fileModules"));
        s.register(S, "getFileManager", c -> st.table("fileCenter").optJSONObject(0) == null ? ""
                : st.table("fileCenter").getJSONObject(0).optString("managerIds"));
        s.register(S, "fetchDirTreeList", c -> {
            JSONObject module = st.find("fileModules", "moduleName", c.str(0));
            JSONObject root = module == null ? null : st.find("fileDirs", "id", module.optString("rootId"));
            if (root == null) {
                throw new StubServer.Fail("模块不存在");
            }
            return new JSONObject().put("rootId", root.getString("id"))
                    .put("downloadPermissionFlg", may(root, "downloadUsers", c)).put("updatePermissionFlg", may(root, "updateUsers", c));
        });
        s.register(S, "fetchDirAndFileList", c -> list(c));
        s.register(S, "createFolder", c -> {
            JSONObject parent = dir(st, c.str(0));
            String name = c.str(1).trim();
            if (!may(parent, "updateUsers", c)) {
                throw new StubServer.Fail("没有新建的权限");
            }
            if (named(st, "fileDirs", "parentId", parent.getString("id"), name) != null) {
                throw new StubServer.Fail("文件夹已存在");
            }
            JSONObject row = stamp(new JSONObject().put("id", s.newId("FD")).put("name", name).put("parentId", parent.get("id"))
                    .put("moduleLink", parent.opt("moduleLink")).put("updateUsers", parent.optString("updateUsers"))
                    .put("downloadUsers", parent.optString("downloadUsers")).put("createUserId", c.userId())
                    .put("createTime", now()), c);
            return st.add("fileDirs", row).getString("id");
        });
        s.register(S, "rename", c -> {
            boolean folder = c.integer(1, 1) == 0;
            JSONObject row = st.find(folder ? "fileDirs" : "fileStorages", "id", c.str(0));
            if (row == null) {
                throw new StubServer.Fail("文件不存在");
            }
            stamp(row.put("name", c.str(2).trim()), c);
            if (!folder) {
                log(st, row, c, "重命名");
            }
            return "";
        });
        s.register(S, "deleteFileAndDir", c -> {
            for (String id : c.str(0).split(";")) {
                if (!id.isEmpty()) {
                    st.remove("fileStorages", "id", id);
                }
            }
            for (String id : c.str(1).split(";")) {
                if (!id.isEmpty()) {
                    deleteDir(st, id);
                }
            }
            return "";
        });
        s.register(S, "saveFile", c -> save(c));
        s.register(S, "getFilePreviewPath", c -> {
            String key = c.str(0).isEmpty() ? c.str(1) : c.str(0);
            ByteArrayOutputStream file = st.files.get(key);
            if (file == null) {
                throw new StubServer.Fail("文件不存在");
            }
            if ("png;jpg;bmp;gif".contains(c.str(2).toLowerCase()) && !c.str(2).isEmpty()) {
                return "http://127.0.0.1:" + s.port() + "/OAapp/upload/" + key;
            }
            return new String(file.toByteArray(), StandardCharsets.UTF_8);
        });
        s.register(S, "fetchFileLogList", c -> {
            JSONArray out = new JSONArray();
            JSONArray logs = st.table("fileLogs");
            for (int i = 0; i < logs.length(); i++) {
                if (c.str(0).equals(logs.getJSONObject(i).optString("storageId"))) {
                    out.put(logs.getJSONObject(i));
                }
            }
            return out;
        });
        s.register(S, "fetchZipFileList", c -> {
            JSONObject row = st.find("fileStorages", "id", c.str(0));
            ByteArrayOutputStream file = row == null ? null : st.files.get(row.optString("fileId"));
            if (file == null) {
                throw new StubServer.Fail("文件不存在");
            }
            JSONArray out = new JSONArray();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.toByteArray()))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    long size = 0;
                    for (int n; (n = zip.read(new byte[4096])) > 0; ) {
                        size += n;
                    }
                    out.put(new JSONObject().put("fileName", e.getName()).put("fileSize", size));
                }
            } catch (IOException e) {
                throw new StubServer.Fail("不能读取压缩文件");
            }
            return out;
        });
    }

    /** Puts the seeded files' bytes into the store under their fileId. */
    private static void seedFiles(Store st) {
        JSONArray rows = st.table("fileStorages");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            byte[] b = row.has("contentBase64") ? Base64.getDecoder().decode(row.optString("contentBase64"))
                    : row.optString("content").getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.write(b, 0, b.length);
            st.files.put(row.optString("fileId"), file);
        }
    }

    /** Whether the user is on a folder's list (updateUsers / downloadUsers), or a document-centre manager. */
    private static boolean may(JSONObject dir, String key, StubServer.Call c) {
        String users = dir.optString(key);
        JSONObject center = c.server.store.table("fileCenter").optJSONObject(0);
        return "*".equals(users) || (";" + users).contains(";" + c.userId() + ";")
                || center != null && center.optString("managerIds").contains(c.userId());
    }

    private static JSONObject dir(Store st, String id) {
        JSONObject dir = st.find("fileDirs", "id", id);
        if (dir == null) {
            throw new StubServer.Fail("文件夹不存在");
        }
        return dir;
    }

    private static JSONObject named(Store st, String table, String parentKey, String parentId, String name) throws JSONException {
        JSONArray rows = st.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (parentId.equals(row.optString(parentKey)) && name.equals(row.optString("name"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * A folder's content, params [dirId ("" at a module's root), moduleId, name, keyWords, createUserIds, createStart,
     * createEnd, updateUserIds, updateStart, updateEnd, fileType]: {dirList, fileList}, each filtered by the criteria.
     */
    private static Object list(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        String dirId = c.str(0);
        if (dirId.isEmpty()) {
            JSONObject module = st.find("fileModules", "moduleName", c.str(1));
            dirId = module == null ? "" : module.optString("rootId");
        }
        JSONObject parent = dir(st, dirId);
        JSONArray dirs = new JSONArray();
        JSONArray all = st.table("fileDirs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (dirId.equals(d.optString("parentId")) && matches(d, c)) {
                dirs.put(new JSONObject().put("id", d.get("id")).put("name", d.optString("name")).put("key", "D" + d.get("id"))
                        .put("dir", true).put("updatePermissionFlg", may(d, "updateUsers", c))
                        .put("downloadPermissionFlg", may(d, "downloadUsers", c)));
            }
        }
        JSONArray files = new JSONArray();
        all = st.table("fileStorages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (dirId.equals(f.optString("dirId")) && matches(f, c)
                    && (c.str(10).isEmpty() || c.str(10).equalsIgnoreCase(f.optString("suffix")))) {
                ByteArrayOutputStream bytes = st.files.get(f.optString("fileId"));
                files.put(new JSONObject().put("id", f.get("id")).put("fileId", f.optString("fileId"))
                        .put("name", f.optString("name")).put("fileName", f.optString("name")).put("key", "F" + f.get("id"))
                        .put("dir", false).put("fileSize", bytes == null ? 0 : bytes.size()).put("suffix", f.optString("suffix"))
                        .put("linkType", f.optString("linkType", "file")).put("linkId", f.optString("linkId")));
            }
        }
        return new JSONObject().put("parentId", parent.get("id")).put("dirList", dirs).put("fileList", files);
    }

    /** The search criteria: name and key words as parts, creator / modifier among the ids, dates within the ranges. */
    private static boolean matches(JSONObject row, StubServer.Call c) {
        String name = c.str(2).trim();
        String words = c.str(3).trim();
        return (name.isEmpty() || row.optString("name").contains(name))
                && (words.isEmpty() || row.optString("keyWords").contains(words))
                && (c.str(4).isEmpty() || (";" + c.str(4) + ";").contains(";" + row.optString("createUserId") + ";"))
                && within(row.optString("createTime"), c.str(5), c.str(6))
                && (c.str(7).isEmpty() || (";" + c.str(7) + ";").contains(";" + row.optString("updateUserId") + ";"))
                && within(row.optString("updateTime"), c.str(8), c.str(9));
    }

    private static boolean within(String time, String start, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /**
     * Saves uploaded files into a folder, params [fileId, fileName, parentId, linkType, linkId, memo, keyWords,
     * attachJson, mark, moduleLink, otherData]: "success", or the name of a file that is there already.
     */
    private static Object save(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject parent = dir(st, c.str(2));
        if (!may(parent, "updateUsers", c)) {
            throw new StubServer.Fail("没有上传的权限");
        }
        JSONArray attach = new JSONArray(c.str(7).isEmpty() ? "[]" : c.str(7));
        for (int i = 0; i < attach.length(); i++) {
            String name = attach.getJSONObject(i).optString("fileName");
            if (named(st, "fileStorages", "dirId", parent.getString("id"), name) != null) {
                return name;
            }
        }
        for (int i = 0; i < attach.length(); i++) {
            JSONObject a = attach.getJSONObject(i);
            String fileId = a.optString("fileId").isEmpty() ? a.optString("tempFileId") : a.optString("fileId");
            if (!st.files.containsKey(fileId)) {
                throw new StubServer.Fail("文件不存在");
            }
            String name = a.optString("fileName");
            JSONObject row = stamp(new JSONObject().put("id", c.server.newId("FS")).put("fileId", fileId).put("name", name)
                    .put("dirId", parent.get("id")).put("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "")
                    .put("linkType", c.str(3).isEmpty() ? "file" : c.str(3)).put("linkId", c.str(4)).put("keyWords", c.str(6))
                    .put("createUserId", c.userId()).put("createTime", now()), c);
            st.add("fileStorages", row);
            log(st, row, c, "上传");
        }
        return "success";
    }

    private static void deleteDir(Store st, String id) throws JSONException {
        JSONArray files = st.table("fileStorages");
        for (int i = files.length() - 1; i >= 0; i--) {
            if (id.equals(files.getJSONObject(i).optString("dirId"))) {
                files.remove(i);
            }
        }
        st.remove("fileDirs", "id", id);
        JSONArray dirs = st.table("fileDirs");
        for (int i = 0; i < dirs.length(); i++) {
            if (id.equals(dirs.getJSONObject(i).optString("parentId"))) {
                deleteDir(st, dirs.getJSONObject(i).getString("id"));
                i = -1;
            }
        }
    }

    private static JSONObject stamp(JSONObject row, StubServer.Call c) throws JSONException {
        return row.put("updateUserId", c.userId()).put("updateTime", now());
    }

    private static void log(Store st, JSONObject row, StubServer.Call c, String operation) throws JSONException {
        st.add("fileLogs", new JSONObject().put("storageId", row.get("id")).put("operateTime", now())
                .put("operateUserName", c.user.optString("userName")).put("operateType", operation + " " + row.optString("name")));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
