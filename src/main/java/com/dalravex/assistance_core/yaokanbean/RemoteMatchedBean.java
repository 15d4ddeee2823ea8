/*
 * Reply holder listing matching remotes; unlike the other lists, the id rid is a string, and getRs
 * returns null while rs is unset.
 */
package com.dalravex.assistance_core.yaokanbean;

import java.util.List;

/**
 * 红外码库: 遥控器(型号)列表 {rs: [{rid, rmodel}]}
 */
public class RemoteMatchedBean {
    private List<RemoteMatched> rs;

    public List<RemoteMatched> getRs() {
        return rs;
    }

    public static class RemoteMatched {
        private String rid;
        private String rmodel;

        public String getRid() {
            return rid;
        }

        public String getRmodel() {
            return rmodel;
        }
    }
}
