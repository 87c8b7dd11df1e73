/*
 * Status, message and a Data object holding the signed-in user, all exposed only through getters.
 */
package com.selveno.callaplumber_u.model;

public class ModelLogin {

    private String status;

    private String message;

    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The signed-in user that the session keeps.
     */
    public static class Data {

        private String user_id;

        private String first_name;

        private String last_name;

        private String email;

        private String phone;

        public String getUser_id() {
            return user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }
}
