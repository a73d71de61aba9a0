/*
 * Describes a network layer with one execute method, which runs a Request and returns a typed
 * DsApiResponse. Request holds what one API call needs: the response class, HTTP method, path,
 * optional body as bytes or string, authentication flag and parameter map. Its setters return the
 * same object so calls can be chained. Request is Parcelable, so it can cross Android process or
 * component boundaries; writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.garlevio.dsapi.v1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

interface DsApiNetwork {
    <T> DsApiResponse<T> execute(Request<T> request);

    //------------------------------------------------------------------------------------------
    class Request<T> implements Parcelable {
        /**
         * The class the response is turned into; it travels through the Parcel as a Serializable.
         */
        private Class<T> responseClass;
        private String method;
        private String path;
        private byte[] bodyBytes;
        private String bodyString;
        private boolean authenticated;
        private Map<String, Object> params;

        //--------------------------------------------------------------------------------------------------------------
        public Request(Class<T> responseClass, String method, String path) {
            this.responseClass = responseClass;
            this.method = method;
            this.path = path;
            // New requests are authenticated by default; withAuthentication(false) turns this off.
            authenticated = true;
        }

        //--------------------------------------------------------------------------------------------------------------
        public Request<T> withParams(Map<String, Object> params) {
            this.params = params;
            // Setting params throws away any body string or bytes, so the request carries params
            // without a left-over body.
            bodyString = null;
            bodyBytes = null;
            // Returns this for chaining, as in new Request<>(cls, "POST",
            // "x").withParams(m).withAuthentication(false).
            return this;
        }

        //--------------------------------------------------------------------------------------------------------------
        public Request<T> withAuthentication(boolean authenticated) {
            this.authenticated = authenticated;
            return this;
        }

        //--------------------------------------------------------------------------------------------------------------
        public String getBodyString() {
            return bodyString;
        }

        //--------------------------------------------------------------------------------------------------------------
        public byte[] getBodyBytes() {
            return bodyBytes;
        }

        //--------------------------------------------------------------------------------------------------------------
        public String getMethod() {
            return method;
        }

        //--------------------------------------------------------------------------------------------------------------
        public Map<String, Object> getParams() {
            return params;
        }

        //--------------------------------------------------------------------------------------------------------------
        public Class<T> getResponseClass() {
            return responseClass;
        }

        //--------------------------------------------------------------------------------------------------------------
        @Override public String toString() {
            // Shows only the method and path, so params and body never appear in the string.
            return "DsApiNetwork.Request{" + method + " " + path + "}";
        }

        //--------------------------------------------------------------------------------------------------------------
        public String getPath() {
            return path;
        }

        //--------------------------------------------------------------------------------------------------------------
        public boolean isAuthenticated() {
            return authenticated;
        }

        //--------------------------------------------------------------------------------------------------------------
        @Override public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        //--------------------------------------------------------------------------------------------------------------
        @Override public void writeToParcel(Parcel dest, int flags) {
            // Write order is class, method, path, bytes, string, auth byte, params; the Parcel
            // constructor must read in exactly this order.
            dest.writeSerializable(this.responseClass);
            dest.writeString(this.method);
            dest.writeString(this.path);
            dest.writeByteArray(this.bodyBytes);
            dest.writeString(this.bodyString);
            // Parcel has no boolean writer here, so true becomes 1 and false 0; the reader turns
            // any non-zero value back into true.
            dest.writeByte(this.authenticated ? (byte) 1 : (byte) 0);
            dest.writeMap(this.params);
        }

        protected Request(Parcel in) {
            this.responseClass = (Class<T>) in.readSerializable();
            this.method = in.readString();
            this.path = in.readString();
            // createByteArray pairs with writeByteArray and returns null when null was written.
            this.bodyBytes = in.createByteArray();
            this.bodyString = in.readString();
            this.authenticated = in.readByte() != 0;
            this.params = in.readHashMap(ClassLoader.getSystemClassLoader());
        }

        /**
         * Android looks for a static field named CREATOR to rebuild Parcelable objects, so this
         * name and signature are required.
         */
        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override public Request createFromParcel(Parcel source) {
                return new Request<>(source);
            }

            @Override public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }
}
