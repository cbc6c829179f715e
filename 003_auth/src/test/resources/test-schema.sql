drop schema if exists auth_test cascade;
create schema auth_test;
