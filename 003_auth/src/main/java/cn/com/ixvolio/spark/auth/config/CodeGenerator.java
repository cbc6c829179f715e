/*
 * A standalone main program that runs the MyBatis-Plus generator for one table. It produces the
 * entity, mapper, service and controller sources plus a mapper XML from custom Velocity templates.
 * Output paths are rooted at the working directory, and existing files are overwritten.
 */
package cn.com.ixvolio.spark.auth.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.generator.AutoGenerator;
import com.baomidou.mybatisplus.generator.InjectionConfig;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.FileOutConfig;
import com.baomidou.mybatisplus.generator.config.GlobalConfig;
import com.baomidou.mybatisplus.generator.config.PackageConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.TemplateConfig;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;

import java.util.ArrayList;
import java.util.List;

public class CodeGenerator {

    // 表名
    private static final String TABLE_NAME = "sp_engine";

    // 是否覆盖已有文件
    private static final boolean OVERRIDE = true;


    /**
     * Each config object below is built separately and then handed to AutoGenerator, which reads
     * the table metadata and renders the templates when execute runs.
     */
    public static void main(String[] args) {
        GlobalConfig config = new GlobalConfig();
        String projectPath = System.getProperty("user.dir");
        // Java sources go under spark-auth/src/main/java relative to user.dir, so the program must
        // be started from the directory that contains that module. setServiceName with %sService
        // gives service interfaces without a prefix, and IdType.NONE leaves the id strategy unset.
        config.setOutputDir(projectPath + "/spark-auth/src/main/java")
                .setAuthor("mybatis")
                .setOpen(false)
                .setFileOverride(OVERRIDE)
                .setIdType(IdType.NONE)
                .setServiceName("%sService")
                .setBaseResultMap(true)
                .setBaseColumnList(true);

        DataSourceConfig dsc = new DataSourceConfig();
        // The connection URL, user and password each come from the setting lookup, so they can be
        // supplied as system properties or environment variables without editing the file.
        dsc.setUrl(setting("CODEGEN_DB_URL", "jdbc:postgresql://203.0.113.10:5432/spark-oauth2"));
        dsc.setDriverName("org.postgresql.Driver");
        dsc.setUsername(setting("CODEGEN_DB_USER", "spark"));
        dsc.setPassword(setting("CODEGEN_DB_PASSWORD", "<db-password>"));
        dsc.setDbType(DbType.POSTGRE_SQL);

        // Only TABLE_NAME is generated; underscore names become camel case, and entities use
        // Lombok.
        StrategyConfig strategyConfig = new StrategyConfig();
        strategyConfig
                .setCapitalMode(true)
                .setNaming(NamingStrategy.underline_to_camel)
                .setEntityLombokModel(true)
                .setInclude(new String[]{TABLE_NAME});

        // Packages under the parent are dao for mappers, service, entity.po for entities and rest
        // for controllers.
        PackageConfig pkConfig = new PackageConfig();
        pkConfig.setParent("cn.com.ixvolio.spark.auth")
                .setMapper("dao")
                .setService("service")
                .setEntity("entity.po")
                .setController("rest");

        // initMap must be implemented, but no extra template variables are needed, so it stays
        // empty.
        InjectionConfig cfg = new InjectionConfig() {
            @Override
            public void initMap() {
            }
        };
        String templatePath = "/templates/mapper.xml.vm";
        List<FileOutConfig> focList = new ArrayList<>();
        // Adds one extra output: the mapper.xml.vm template rendered to
        // resources/mapper/<Entity>Mapper.xml.
        focList.add(new FileOutConfig(templatePath) {
            @Override
            public String outputFile(TableInfo tableInfo) {
                return projectPath + "/spark-auth/src/main/resources/mapper/" +
                        "/" + tableInfo.getEntityName() + "Mapper" + ".xml";
            }
        });

        cfg.setFileOutConfigList(focList);

        // Replaces the default templates for controller, mapper, service and service
        // implementation with the project's own .vm files.
        TemplateConfig templateConfig = new TemplateConfig();
        templateConfig.setController("/templates/controller.vm");
        templateConfig.setMapper("/templates/mapper.vm");
        templateConfig.setServiceImpl("/templates/serviceimpl.vm");
        templateConfig.setService("/templates/service.vm");


        AutoGenerator mpg = new AutoGenerator();
        mpg.setGlobalConfig(config)
                .setDataSource(dsc)
                .setStrategy(strategyConfig)
                .setPackageInfo(pkConfig)
                .setTemplate(templateConfig)
                .setCfg(cfg);
        mpg.execute();
    }

    /**
     * 数据库连接设置：系统属性，其次环境变量，否则为默认值
     */
    private static String setting(String name, String defaultValue) {
        // A system property wins, then an environment variable, then the default. The environment
        // is consulted on every call, because its result is the fallback passed to getProperty.
        return System.getProperty(name, System.getenv().getOrDefault(name, defaultValue));
    }

}
