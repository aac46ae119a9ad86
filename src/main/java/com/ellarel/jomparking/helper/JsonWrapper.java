/*
 * The inner Response type holds a map from string keys to Topup objects, with a getter and a
 * setter.
 */
package com.ellarel.jomparking.helper;

import com.ellarel.jomparking.pojo.Topup;

import java.util.Map;

public class JsonWrapper{
    public class Response {
        private Map<String, Topup> topups;

        public Map<String, Topup> getTopups() {
            return topups;
        }

        public void setTopups(Map<String, Topup> topups) {
            this.topups = topups;
        }
    }
}
