// Stand-in for Forge 47's ForgeConfigSpec. Until a config is accepted, get() gives the default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private UnmodifiableConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    /** Writes the default of each missing or mistyped value, and each comment; true if a value was written. */
    public boolean correct(CommentedConfig target) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (value.read(target) == null) {
                target.set(value.path, value.defaultValue);
                changed = true;
            }
            if (value.comment != null) {
                target.setComment(value.path, value.comment);
            }
        }
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        /**
         * min and max are ignored, so an out-of-range value is read as it is, whereas Forge treats
         * it as invalid and corrects it to the default.
         */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, comment));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value in the config, or null when missing or of another type. */
        @SuppressWarnings("unchecked")
        T read(UnmodifiableConfig source) {
            Object raw = source.get(path);
            if (raw instanceof Number number && defaultValue instanceof Double) {
                raw = number.doubleValue();
            }
            return defaultValue.getClass().isInstance(raw) ? (T) raw : null;
        }

        public T get() {
            T value = spec == null || spec.config == null ? null : read(spec.config);
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}
