/*
 * Part of the plain stand-in for the Spark portal server: groups of accounts under /api/my/group
 * and /api/my/member/ (MyApi hands it the account of the token). An account is in one group at a
 * time. The creator is the group's master; joining makes a member that waits for the master's
 * audit; the master removes members, hands the master's part to a member or drops the group; any
 * other member quits. /api/my/group and the member calls are about the caller's own group. Kept in
 * memory.
 */
package stub.spark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupApi {

    private static final class Group {
        final String name;
        final String creator;
        final String createTime = Http.now();
        String master;
        /** Account id to whether the master let it in. */
        final Map<String, Boolean> members = new LinkedHashMap<>();

        Group(String name, Accounts.Account creator) {
            this.name = name;
            this.creator = creator.username;
            master = creator.accountId;
            members.put(master, true);
        }
    }

    private final Accounts accounts;
    private final MyAppApi apps;
    private final Map<String, Group> groups = new LinkedHashMap<>();

    GroupApi(Accounts accounts, MyAppApi apps) {
        this.accounts = accounts;
        this.apps = apps;
    }

    synchronized Object answer(Accounts.Account account, String path, Map<String, List<String>> params) {
        Group mine = groups.values().stream().filter(group -> group.members.containsKey(account.accountId)).findFirst()
                .orElse(null);
        String[] parts = path.split("/");
        if (path.equals("group")) {
            Map<String, Object> data = summary(in(mine));
            List<Map<String, Object>> members = new ArrayList<>();
            mine.members.keySet().forEach(member -> members.add(member(mine, member)));
            data.put("memberList", members);
            return Http.envelope(0, "ok", data);
        }
        if (parts[0].equals("group") && parts.length == 3) {
            Group group = groups.get(parts[1]);
            if (!parts[2].equals("create") && group == null) {
                throw new IllegalArgumentException("no group " + parts[1]);
            }
            switch (parts[2]) {
            case "get":
                return Http.envelope(0, "ok", summary(group));
            case "create":
                if (group != null) {
                    throw new IllegalArgumentException("group " + parts[1] + " exists");
                }
                free(mine);
                groups.put(parts[1], new Group(parts[1], account));
                return Http.envelope(0, "created", null);
            case "join":
                free(mine);
                group.members.put(account.accountId, false);
                return Http.envelope(0, "waiting for the master's audit", null);
            case "quit":
                if (group != mine || group.master.equals(account.accountId)) {
                    throw new IllegalArgumentException("only a member who is not the master quits " + group.name);
                }
                group.members.remove(account.accountId);
                return Http.envelope(0, "quit", null);
            case "drop":
                if (group != mine || !group.master.equals(account.accountId)) {
                    throw new IllegalArgumentException("only the master drops " + group.name);
                }
                groups.remove(group.name);
                return Http.envelope(0, "dropped", null);
            default:
                return null;
            }
        }
        if (!parts[0].equals("member")) {
            return null;
        }
        if (path.equals("member/all")) {
            String userId = Http.first(params, "user_id");
            List<Map<String, Object>> members = new ArrayList<>();
            for (String member : in(mine).members.keySet()) {
                if (userId == null || userId.equals(member)) {
                    members.add(member(mine, member));
                }
            }
            if (members.isEmpty()) {
                throw new IllegalArgumentException("no member " + userId + " in " + mine.name);
            }
            return Http.envelope(0, "ok", members);
        }
        if (parts.length < 3 || !in(mine).master.equals(account.accountId)) {
            throw new IllegalArgumentException("only the master of a group manages its members");
        }
        Boolean admitted = mine.members.get(parts[1]);
        if (admitted == null || parts[1].equals(mine.master) && !path.endsWith("/master/transfer")) {
            throw new IllegalArgumentException("no member " + parts[1] + " the master manages");
        }
        switch (path.substring(("member/" + parts[1] + "/").length())) {
        case "audit":
            mine.members.put(parts[1], true);
            return Http.envelope(0, "admitted", null);
        case "remove":
            mine.members.remove(parts[1]);
            return Http.envelope(0, "removed", null);
        case "master/transfer":
            String to = Http.first(params, "user_id");
            if (!parts[1].equals(mine.master) || !Boolean.TRUE.equals(mine.members.get(to)) || to.equals(mine.master)) {
                throw new IllegalArgumentException("the master's part goes from the master to an admitted member");
            }
            mine.master = to;
            return Http.envelope(0, "transferred", null);
        default:
            return null;
        }
    }

    private static Group in(Group mine) {
        if (mine == null) {
            throw new IllegalArgumentException("not in a group");
        }
        return mine;
    }

    private static void free(Group mine) {
        if (mine != null) {
            throw new IllegalArgumentException("already in group " + mine.name);
        }
    }

    /** name, creator, createTime and size (the admitted members). */
    private static Map<String, Object> summary(Group group) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("name", group.name);
        summary.put("creator", group.creator);
        summary.put("createTime", group.createTime);
        summary.put("size", group.members.values().stream().filter(Boolean::booleanValue).count());
        return summary;
    }

    /** A member: master and status "1" or "0", the account with its certificates, its significant app. */
    private Map<String, Object> member(Group group, String accountId) {
        Accounts.Account account = accounts.byId(accountId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", account.accountId);
        user.put("nickName", account.nickName == null ? account.username : account.nickName);
        user.put("alias", account.username);
        user.put("authAttr", account.certificates);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("master", group.master.equals(accountId) ? "1" : "0");
        member.put("status", group.members.get(accountId) ? "1" : "0");
        member.put("account", user);
        member.put("app_significant", apps.significant(account));
        return member;
    }
}
