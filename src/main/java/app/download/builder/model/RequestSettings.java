/*
 * Builds a RequestSettings from up to five string values on a Builder whose setters return the
 * builder for chaining. build() passes the builder itself to the public constructor, which reads
 * each value once while constructing.
 */
package app.download.builder.model;

public class RequestSettings {

    public static class Builder {
        private String first;
        private String second;
        private String third;
        private String fourth;
        private String fifth;

        public Builder setFirst(String value) {
            this.first = value;
            return this;
        }

        public RequestSettings build() {
            return new RequestSettings(this);
        }

        public Builder setFourth(String value) {
            this.fourth = value;
            return this;
        }

        public Builder setSecond(String value) {
            this.second = value;
            return this;
        }

        public Builder setFifth(String value) {
            this.fifth = value;
            return this;
        }
    }

    /**
     * Public, so a RequestSettings can also be made from a Builder directly without calling
     * build(); both paths give the same result.
     */
    public RequestSettings(Builder builder) {
        String first = builder.first;

        String second = builder.second;

        String third = builder.third;

        String fourth = builder.fourth;

        String fifth = builder.fifth;
    }
}
